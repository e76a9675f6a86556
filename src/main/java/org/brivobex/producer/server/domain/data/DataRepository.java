/*
 * Read contract for the blockchain source: list contract accounts, fetch one contract by account,
 * and fetch either all transactions of a contract or one transaction by id within it.
 */
package org.brivobex.producer.server.domain.data;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;

public interface DataRepository {

    String[] getContracts();

    DataContract getContract(String contractAccount);

    PersistableTransaction[] getTransaction(DataContract contract);

    PersistableTransaction getTransaction(String transactionId, DataContract contract);

}
