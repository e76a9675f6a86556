package org.brivobex.core.transaction;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.SpecificationContract;

/**
 * The interface will define the transaction publish client.
 */
public interface TransactionPublisher {
    /**
     * Publish the transaction with a data contract, the method will return the transaction id.
     *
     * @param transaction
     *         The transaction.
     * @param contract
     *         The data contract.
     * @return The transaction id.
     */
    String publish(Transaction transaction, DataContract contract);

    /**
     * Publish the transaction via specification.
     *
     * @param transaction
     *         The transaction.
     * @param specification
     *         The data contract specification.
     * @return The transaction id.
     */
    String publish(Transaction transaction, SpecificationContract specification);

    /**
     * Publish the transaction with the given id.
     *
     * @param id
     *         The transaction id.
     */
    void publish(String id);
}
