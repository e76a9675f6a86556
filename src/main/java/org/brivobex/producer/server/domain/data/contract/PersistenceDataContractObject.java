/*
 * Pairs a persistable object with a data contract. Each constructor receives one side and derives
 * the other through a private converter, and the getters return both.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.domain.persistable.PersistableObject;

public final class PersistenceDataContractObject {

    private final PersistableObject po;

    private final DataContract dc;

    public PersistenceDataContractObject(PersistableObject po) {
        this.po = po;
        this.dc = this.resolveContract(po);
    }

    private DataContract resolveContract(PersistableObject object) {
        throw new UnsupportedOperationException();
    }

    public PersistenceDataContractObject(DataContract dc) {
        this.dc = dc;
        this.po = this.resolvePerObject(dc);
    }

    private PersistableObject resolvePerObject(DataContract contract) {
        throw new UnsupportedOperationException();
    }

    public PersistableObject getPerObject() {
        return this.po;
    }

    public DataContract getContract() {
        return this.dc;
    }

}
