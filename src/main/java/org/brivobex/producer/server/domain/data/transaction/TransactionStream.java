/*
 * Transaction lifecycle: write registers, acquire takes a use with a TransactionMode code, release
 * gives it back, and commit and done finish it.
 */
package org.brivobex.producer.server.domain.data.transaction;

public interface TransactionStream {

    boolean write(Transaction entity);

    Transaction acquire(String transactionId, String scope, byte trade);

    void release(Transaction entity);

    void commit(Transaction entity);

    void done(Transaction entity);
}
