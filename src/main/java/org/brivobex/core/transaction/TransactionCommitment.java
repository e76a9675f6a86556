package org.brivobex.core.transaction;

/**
 * This interface defines the method to commit a transaction.
 */
public interface TransactionCommitment {
    /**
     * Commit the transaction.
     *
     * @param commitment
     *         The object to commit.
     * @param scope
     *         The transaction scope.
     * @param id
     *         The transaction id.
     */
    void commit(final Object commitment, String scope, String id);
}
