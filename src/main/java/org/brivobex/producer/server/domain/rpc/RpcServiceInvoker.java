/*
 * Contract for executing an RPC request and returning its result as a string.
 */
package org.brivobex.producer.server.domain.rpc;

import org.brivobex.producer.server.model.RpcInput;

public interface RpcServiceInvoker {
	String invoke(RpcInput input);
}
