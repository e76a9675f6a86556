/*
 * Keeps transactions in memory under the string built by TransactionKeyObject, each mapped to a
 * local key whose done flag decides whether it can still be used. write registers a transaction
 * once: one that is already done gets the shared doneKey, and any other is pushed to the cache
 * repository and its surplus is seeded into the acquire counter. acquire looks the key up, and for
 * an unknown one asks the dispatcher to load it through write and then throws. Otherwise it
 * decreases the counter and, by trade mode, enables, finishes or rejects the transaction. release
 * calls increase on the counter, and done marks the commitment and closes the local key so later
 * acquires fail.
 */
package org.brivobex.producer.server.domain.data.transaction;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.brivobex.producer.server.domain.data.DataDispatcher;
import org.brivobex.producer.server.domain.exceptions.TransactionModeUnSupportedException;
import org.brivobex.producer.server.domain.exceptions.TransactionNotFoundException;
import org.brivobex.producer.server.domain.exceptions.TransactionUnavailableException;
import org.brivobex.utils.StringUtils;

class TransactionMemoryStream implements TransactionStream {

    private final TransactionCacheRepository cacheRepository;
    private final TransactionAcquire transactionAcquire;
    private final TransactionCommitment transactionCommitment;
    private final DataDispatcher transactionDispatcher;
    /**
     * Maps each written transaction's key string to its CacheKey. write only adds entries and done
     * closes them in place, so a finished key keeps rejecting acquire.
     */
    private final ConcurrentHashMap<String, CacheKey> localKeys;
    /**
     * Shared, already-done key with a null cache key, given to every transaction that is done when
     * written. resolveTransaction checks isDone before calling get, so this null never reaches the
     * repository.
     */
    private final CacheKey doneKey;

    /**
     * Local handle pairing the repository key returned by push with a one-way done flag that close
     * sets and nothing clears.
     */
    private final class CacheKey implements TransactionCacheKey {
        private final String key;
        private boolean done;

        CacheKey(String key, boolean done) {
            this.key = key;
            this.done = done;
        }

        CacheKey(String key) {
            this(key, false);
        }

        @Override
        public String getKey() {
            return key;
        }

        boolean isDone() {
            return done;
        }

        void close() {
            done = true;
        }

    }

    /**
     * Read-through wrapper whose done flag is fixed when it is built, so the caller sees the state
     * decided during acquire while the other getters stay live. The one-argument form copies
     * transaction.isDone() at that moment.
     */
    private final class TransactionView implements Transaction {
        private final Transaction transaction;
        private final boolean done;

        TransactionView(Transaction transaction, boolean done) {
            this.transaction = transaction;
            this.done = done;
        }

        TransactionView(Transaction transaction) {
            this(transaction, transaction.isDone());
        }

        @Override
        public String getCreator() {
            return transaction.getCreator();
        }

        @Override
        public String getTransactionId() {
            return transaction.getTransactionId();
        }

        @Override
        public String getScope() {
            return transaction.getScope();
        }

        @Override
        public byte getTradeMode() {
            return transaction.getTradeMode();
        }

        @Override
        public int getCount() {
            return transaction.getCount();
        }

        @Override
        public int getUsed() {
            return transaction.getUsed();
        }

        @Override
        public boolean isDone() {
            return done;
        }
    }

    public TransactionMemoryStream(TransactionCacheRepository cacheRepository,
                                   TransactionAcquire transactionAcquire,
                                   TransactionCommitment transactionCommitment,
                                   DataDispatcher transactionDispatcher) {
        this.cacheRepository = cacheRepository;
        this.transactionAcquire = transactionAcquire;
        this.transactionCommitment = transactionCommitment;
        this.transactionDispatcher = transactionDispatcher;
        this.localKeys = new ConcurrentHashMap<>();
        this.doneKey = new CacheKey(null, true);
    }

    @Override
    public boolean write(Transaction transaction) {
        if (Objects.isNull(transaction))
            return false;
        String cacheKey = TransactionKeyObject.newInstance(transaction).toString();
        // A key that is already known returns true without pushing or reseeding the counter, so
        // writing the same transaction twice has no further effect.
        CacheKey key = localKeys.get(cacheKey);
        if (Objects.isNull(key)) {
            key = resolveCacheKey(transaction);
            // An empty or null key from the repository makes write report failure and leaves
            // localKeys unchanged.
            if (Objects.isNull(key))
                return false;
            localKeys.put(cacheKey, key);
        }
        return true;
    }

    private CacheKey resolveCacheKey(Transaction transaction) {
        if (transaction.isDone())
            return doneKey;
        String cacheKey = cacheRepository.push(transaction);
        if (StringUtils.isNullOrEmpty(cacheKey))
            return null;
        // The counter is seeded before the key is put into localKeys by write.
        transactionAcquire.set(transaction, ensureSurplus(transaction));
        return new CacheKey(cacheKey);
    }

    private int ensureSurplus(Transaction transaction) {
        int used = ensureTransactionUsed(transaction);
        // Time mode has no count, so its surplus starts at minus the used amount. Count mode gives
        // count minus used: count 10 and used 3 give 7.
        if (TransactionMode.forTime == transaction.getTradeMode())
            return 0 - used;
        return transaction.getCount() - used;
    }

    private int ensureTransactionUsed(Transaction transaction) {
        int used = transaction.getUsed();
        if (0 < used)
            return used;
        // Negates a zero or negative value, so -3 gives 3 and 0 gives 0. Integer.MIN_VALUE stays
        // negative because its negation overflows.
        return ~used + 1;
    }

    @Override
    public Transaction acquire(String transactionId, String scope, byte mode) {
        TransactionKeyObject keyObject = TransactionKeyObject.newInstance(transactionId, scope, mode);
        String cacheKey = keyObject.toString();
        Transaction transaction = resolveTransaction(cacheKey);
        if (Objects.isNull(transaction)) {
            // write is the callback, so a loaded transaction enters localKeys through it. This
            // call still throws TransactionNotFoundException.
            transactionDispatcher.loadTransaction(keyObject, this::write);
            throw new TransactionNotFoundException(cacheKey);
        }
        transaction = ensureLockTransaction(transaction);
        if (Objects.isNull(transaction))
            throw new TransactionUnavailableException(cacheKey);
        return transaction;
    }

    private Transaction ensureLockTransaction(Transaction transaction) {
        // The counter is decreased before the mode is checked, so an unsupported mode still
        // consumes a decrease.
        int surplus = transactionAcquire.decrease(transaction);
        byte mode = transaction.getTradeMode();
        if (TransactionMode.forTime == mode)
            return tryLockTransactionForTime(surplus, transaction);
        if (TransactionMode.forCount == mode)
            return tryLockTransactionForCount(surplus, transaction);
        throw new TransactionModeUnSupportedException(String.valueOf(mode));
    }

    private Transaction tryLockTransactionForCount(int surplus, Transaction transaction) {
        // A negative surplus marks the transaction done, and the null return makes acquire throw
        // TransactionUnavailableException.
        if (0 > surplus) {
            done(transaction);
            return null;
        }
        // Zero still succeeds, but the returned view is flagged done.
        if (0 == surplus) {
            done(transaction);
            return new TransactionView(transaction, true);
        }
        // With count 5, a surplus of 4 gives 1 and enables the transaction. With count 1 the zero
        // branch above wins, so this line is never reached.
        if (1 == transaction.getCount() - surplus)
            enableTransaction(transaction);
        return new TransactionView(transaction);
    }

    private Transaction tryLockTransactionForTime(int surplus, Transaction transaction) {
        // Time-mode surplus starts at 0 - used, so only an exact -1 from decrease enables the
        // transaction. Finishing depends on the transaction's own isDone, not on surplus.
        if (-1 == surplus)
            enableTransaction(transaction);
        if (transaction.isDone())
            done(transaction);
        return new TransactionView(transaction);
    }

    private void enableTransaction(Transaction transaction) {
        transactionCommitment.enable(transaction);
    }

    private Transaction resolveTransaction(String cacheKey) {
        CacheKey key = localKeys.get(cacheKey);
        if (Objects.isNull(key))
            return null;
        // A closed key reports done to the commitment, through a key object rebuilt from the
        // string, and rejects the acquire.
        if (key.isDone()) {
            transactionCommitment.done(TransactionKeyObject.newInstance(cacheKey));
            throw new TransactionUnavailableException(cacheKey);
        }
        // A null from the repository reaches acquire as not found, which triggers a load and
        // TransactionNotFoundException.
        return cacheRepository.get(key);
    }

    @Override
    public void release(Transaction transaction) {
        transactionAcquire.increase(transaction);
    }

    @Override
    public void commit(Transaction transaction) {
        transactionCommitment.commit(transaction);
        // Commit is always forwarded first, and only a transaction that now reports done also
        // closes its local key.
        if (transaction.isDone())
            done(transaction);
    }

    @Override
    public void done(Transaction transaction) {
        // The commitment is told done even when the key is unknown locally or already closed.
        transactionCommitment.done(transaction);
        String cacheKey = TransactionKeyObject.newInstance(transaction).toString();
        CacheKey key = localKeys.get(cacheKey);
        if (Objects.isNull(key))
            return;
        // Keys that are already done, including the shared doneKey, are left as they are.
        if (key.isDone())
            return;
        key.close();
    }
}
