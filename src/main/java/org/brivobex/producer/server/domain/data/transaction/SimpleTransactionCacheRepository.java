/*
 * Spring component that keeps transactions in a serializable cache under their
 * scope_transactionId_mode key. push stores the transaction and returns whatever the cache's
 * pushObject yields. get and remove look entries up by the TransactionCacheKey string, and get
 * reads them back as CachedTransaction.
 */
package org.brivobex.producer.server.domain.data.transaction;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.cache.SerializableCacheRepository;
import org.brivobex.utils.log.Logger;

/**
 * 默认使用的事务缓存
 */
@Component
final class SimpleTransactionCacheRepository implements TransactionCacheRepository {
    /**
     * Getter-only Transaction used as the target class when reading from the cache; it declares no
     * setters and no constructor of its own.
     */
    private static final class CachedTransaction implements Transaction {
        private String creator;
        private String transactionId;
        private String scope;
        private byte tradeMode;
        private int count;
        private int used;
        private boolean done;

        @Override
        public String getCreator() {
            return this.creator;
        }

        @Override
        public String getTransactionId() {
            return this.transactionId;
        }

        @Override
        public String getScope() {
            return this.scope;
        }

        @Override
        public byte getTradeMode() {
            return this.tradeMode;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public int getUsed() {
            return this.used;
        }

        @Override
        public boolean isDone() {
            return this.done;
        }
    }

    private final SerializableCacheRepository repository;
    private final Logger logger;

    @Autowired
    public SimpleTransactionCacheRepository(SerializableCacheRepository repository, Logger logger) {
        this.repository = repository;
        this.logger = logger;
    }

    @Override
    public String push(Transaction transaction) {
        // The key is built from scope, id and trade mode, so one transaction maps to the same
        // entry on every push.
        String key = TransactionKeyObject.newInstance(transaction).toString();
        return this.repository.pushObject(key, transaction);
    }

    @Override
    public Transaction get(TransactionCacheKey key) {
        // A null key yields null without touching the cache; remove likewise does nothing for
        // null.
        if (Objects.isNull(key)) {
            return null;
        }

        return this.repository.get(key.getKey(), CachedTransaction.class);
    }

    @Override
    public void remove(TransactionCacheKey key) {
        if (Objects.isNull(key)) {
            return;
        }

        this.repository.remove(key.getKey());
    }
}
