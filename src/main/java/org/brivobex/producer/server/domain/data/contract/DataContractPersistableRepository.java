/*
 * Persistence contract for contracts. The default put upserts by calling exists on the contract
 * id, then upgrade for a known id or store for a new one.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.brivobex.core.contract.DataContract;

public interface DataContractPersistableRepository {

    default boolean put(DataContract contract) {
        if (this.exists(contract.getId()))
            return this.upgrade(contract);
        return this.store(contract);
    }

    boolean exists(String id);

    boolean store(DataContract contract);

    boolean upgrade(DataContract contract);

    DataContract fetch(String id);

    DataContract[] fetch();

}
