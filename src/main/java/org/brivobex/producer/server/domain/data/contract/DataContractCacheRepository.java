/*
 * Contract cache in which put returns the key under which get later finds the contract.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.brivobex.core.contract.DataContract;

public interface DataContractCacheRepository {

    String put(DataContract contract);

    DataContract get(String key);

}
