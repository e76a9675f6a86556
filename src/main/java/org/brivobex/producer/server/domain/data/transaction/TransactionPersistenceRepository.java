/*
 * Persistence contract for transactions: store and fetch by key, list created, enabled or done
 * ones, and update the used value, done state or enabled state by key.
 */
package org.brivobex.producer.server.domain.data.transaction;

public interface TransactionPersistenceRepository {

    boolean store(PersistableTransaction persistable);

    PersistableTransaction fetch(String key);

    PersistableTransaction[] allCreated();

    PersistableTransaction[] allEnabled();

    PersistableTransaction[] allDone(long time);

    boolean used(String key, int used);

    /**
     * Each Transaction overload builds the TransactionKeyObject string and delegates to the
     * key-based method.
     */
    default boolean used(Transaction transaction, int used) {
        String key = TransactionKeyObject.newInstance(transaction).toString();
        return used(key, used);
    }

    boolean done(String key);

    default boolean done(Transaction transaction) {
        String key = TransactionKeyObject.newInstance(transaction).toString();
        return done(key);
    }

    boolean enable(String key);

    default boolean enable(Transaction transaction) {
        String key = TransactionKeyObject.newInstance(transaction).toString();
        return enable(key);
    }
}
