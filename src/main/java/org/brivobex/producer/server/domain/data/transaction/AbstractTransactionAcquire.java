/*
 * Adapts TransactionAcquire's counter operations to string keys: each final method derives a key
 * from the transaction and passes it to the matching abstract method, which a subclass implements
 * against its own counter store.
 */
package org.brivobex.producer.server.domain.data.transaction;

public abstract class AbstractTransactionAcquire implements TransactionAcquire {
    @Override
    public final void remove(Transaction transaction) {
        String key = ensureKey(transaction);
        remove(key);
    }

    @Override
    public final int increase(Transaction transaction, int count) {
        String key = ensureKey(transaction);
        return increase(key, count);
    }

    @Override
    public final int decrease(Transaction transaction, int count) {
        String key = ensureKey(transaction);
        return decrease(key, count);
    }

    /**
     * Scope followed directly by transaction id with no separator, so scope "a" and id "b1" give
     * "ab1".
     */
    protected String ensureKey(Transaction transaction) {
        return transaction.getScope() + transaction.getTransactionId();
    }

    protected abstract void remove(String key);

    protected abstract int increase(String key, int count);

    protected abstract int decrease(String key, int count);
}
