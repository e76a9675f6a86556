/*
 * Write-and-lookup interface for in-memory contracts, keyed by contract id.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.brivobex.core.contract.DataContract;

public interface DataContractStream {

    void write(DataContract contract);

    DataContract get(String contractId);

}
