/*
 * Contract for producing a signed transaction context from a private key and a client.
 */
package org.brivobex.producer.server.actions.eos;

import org.brivobex.eos.rpc.EosClient;

public interface EosActionContextAction {

    String invoke(String privateKey, EosClient eosClient);

}
