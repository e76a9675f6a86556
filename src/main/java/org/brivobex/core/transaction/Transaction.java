package org.brivobex.core.transaction;

import org.brivobex.core.contract.DataProducer;

/**
 * This interface define a transaction.
 * <p>Each transaction has an id, a scope, a creator and the producers it is associated with.
 * </p>
 * <p>There are two different types of the transaction can be defined: The normal transaction and the anonymous
 * transaction, please use the class {@link TransactionType} to manage them.
 * </p>
 */
public interface Transaction {
    /**
     * Get the id of the transaction.
     *
     * @return transaction unique id.
     */
    String getId();

    /**
     * Get the scope of the transaction.
     *
     * @return Transaction scope.
     */
    String getScope();

    /**
     * Get the address of transaction creator.
     *
     * @return creator address.
     */
    String getCreator();

    /**
     * Get the transaction type, the value will be one of {@link TransactionType}.
     *
     * @return Transaction type.
     */
    byte getTransactionType();

    /**
     * Get the trade type, the value will be one of {@link TradeType}.
     *
     * @return Trade type;
     */
    byte getTradeType();

    /**
     * Get the amount the transaction is traded with.
     *
     * @return Trading amount.
     */
    int getQuantity();

    /**
     * Get the producers of this transaction.
     *
     * @return The producers list.
     */
    DataProducer[] getProducers();

    /**
     * Get the publish time.
     *
     * @return the publish time.
     */
    long getPublishTime();
}
