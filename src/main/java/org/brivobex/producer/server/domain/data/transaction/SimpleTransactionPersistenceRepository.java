/*
 * Persists transactions as generic PersistableObject rows of type 1, storing the descriptive
 * fields as JSON and the used count in the row's modifies counter. store writes a row in the
 * created state unless one already exists. fetch and the allCreated, allEnabled and allDone
 * queries parse rows back into Trade views, dropping any that fail. used, done and enable change
 * an existing row in place, either by increasing its counter or by upgrading its state; these are
 * the calls a batching committer makes when it flushes.
 */
package org.brivobex.producer.server.domain.data.transaction;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.persistable.PersistableObject;
import org.brivobex.producer.server.domain.persistable.PersistableRepository;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.log.Logger;

@Component
final class SimpleTransactionPersistenceRepository implements TransactionPersistenceRepository {
    //数据类型
    private final static int objectType = 1;

    /**
     * Row written by store: state, modifies count and time are fixed at construction, and create
     * and update time are the same Unix second.
     */
    private final class PerObject implements PersistableObject {

        private final String key;
        private final String value;
        private final byte state;
        private final int used;
        private final long timestamp;

        PerObject(String key, String value, byte state, int used) {
            this.key = key;
            this.value = value;
            this.state = state;
            this.used = used;
            this.timestamp = DateUtils.unixSec();
        }

        PerObject(String key, String value, int used) {
            this(key, value, TransactionStatus.stateCreated, used);
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public int getType() {
            return objectType;
        }

        @Override
        public byte getState() {
            return this.state;
        }

        @Override
        public int getModifies() {
            return this.used;
        }

        @Override
        public long getCreateTime() {
            return this.timestamp;
        }

        @Override
        public long getUpdateTime() {
            return this.timestamp;
        }

        @Override
        public String getContent() {
            return this.value;
        }
    }

    /**
     * JSON shape of the row content. The used count is left out because it lives in the row's
     * modifies field; the public no-arg constructor and public fields are what the JSON conversion
     * writes and reads.
     */
    private static final class PerValue {
        public String creator;
        public String transactionId;
        public String scope;
        public byte tradeMode;
        public int count;
        public long enableTime;

        public PerValue() {
        }

        PerValue(PersistableTransaction transaction) {
            this.transactionId = transaction.getTransactionId();
            this.scope = transaction.getScope();
            this.tradeMode = transaction.getTradeMode();
            this.count = transaction.getCount();
            this.enableTime = transaction.getEnableTime();
            this.creator = transaction.getCreator();
        }
    }

    /**
     * Time-billed transactions are done once now passes enableTime plus count days: enableTime
     * 1000 and count 2 expire at 173800, and a negative enableTime means not done. Other modes are
     * done once used reaches count, so count 5 with used 5 gives done.
     */
    private boolean checkDoneTransaction(PersistableTransaction transaction) {
        byte tradeMode = transaction.getTradeMode();
        if (TransactionMode.forTime == tradeMode) {
            long enableTime = transaction.getEnableTime();
            if (0 > enableTime) {
                return false;
            }

            long expireTime = enableTime + 86400 * transaction.getCount();
            return DateUtils.unixSec() > expireTime;
        }

        return 0 >= (transaction.getCount() - transaction.getUsed());
    }

    private final class Trade implements PersistableTransaction {
        private final PersistableObject object;
        private final PerValue po;
        /**
         * Computed once in the constructor, so it reflects the values read at fetch time.
         */
        private final boolean done;

        Trade(PersistableObject object, PerValue po) {
            this.object = object;
            this.po = po;
            this.done = checkDoneTransaction(this);
        }

        @Override
        public String getCreator() {
            return this.po.creator;
        }

        @Override
        public String getTransactionId() {
            return this.po.transactionId;
        }

        @Override
        public String getScope() {
            return this.po.scope;
        }

        @Override
        public byte getTradeMode() {
            return this.po.tradeMode;
        }

        @Override
        public int getCount() {
            return this.po.count;
        }

        @Override
        public int getUsed() {
            // Used comes from the row's modifies counter, not from the JSON content.
            return this.object.getModifies();
        }

        @Override
        public long getEnableTime() {
            return this.po.enableTime;
        }

        @Override
        public boolean isDone() {
            return this.done;
        }
    }

    /**
     * Shared result for a null fetch, so callers get an empty array instead of null.
     */
    private final static PersistableTransaction[] emptyTransactions = new PersistableTransaction[]{};

    private final PersistableRepository repository;
    private final Logger logger;

    @Autowired
    public SimpleTransactionPersistenceRepository(PersistableRepository repository, Logger logger) {
        this.repository = repository;
        this.logger = logger;
    }

    @Override
    public boolean store(PersistableTransaction transaction) {
        String key = TransactionKeyObject.newInstance(transaction).toString();
        //已经存在了，直接返回
        if (this.repository.exists(key, objectType)) {
            return true;
        }
        PersistableObject obj = resolveObject(key, transaction);
        return this.repository.store(obj);
    }

    /**
     * Serializes PerValue to JSON and wraps it with the current used count in the created state; a
     * serialization failure is logged and yields null.
     */
    private PersistableObject resolveObject(String key, PersistableTransaction transaction) {
        try {
            PerValue perValue = new PerValue(transaction);
            String content = JsonUtils.toString(perValue);
            return new PerObject(key, content, transaction.getUsed());
        } catch (Exception cause) {
            this.logger.error(cause);
        }

        return null;
    }

    @Override
    public PersistableTransaction fetch(String key) {
        PersistableObject obj = this.repository.fetch(key, objectType);
        return resolveTransaction(obj);
    }

    /**
     * A missing row or unparsable JSON gives null; the unparsable case is logged first.
     */
    private PersistableTransaction resolveTransaction(PersistableObject obj) {
        if (Objects.isNull(obj)) {
            return null;
        }
        try {
            PerValue val = JsonUtils.toObject(obj.getContent(), PerValue.class);
            return new Trade(obj, val);
        } catch (Exception cause) {
            this.logger.error(cause);
        }

        return null;
    }

    @Override
    public PersistableTransaction[] allCreated() {
        return resolveTransactions(TransactionStatus.stateCreated);
    }

    private PersistableTransaction[] resolveTransactions(byte state) {
        PersistableObject[] objects = this.repository.fetch(objectType, state);
        return resolveTransactions(objects);
    }

    private PersistableTransaction[] resolveTransactions(PersistableObject[] objects) {

        if (Objects.isNull(objects)) {
            return emptyTransactions;
        }

        // Rows that fail to parse are filtered out, so the result can be shorter than the fetched
        // array.
        return Arrays.stream(objects)
                .map(this::resolveTransaction)
                .filter(Objects::nonNull)
                .toArray(PersistableTransaction[]::new);
    }

    @Override
    public PersistableTransaction[] allEnabled() {
        return resolveTransactions(TransactionStatus.stateEnabled);
    }

    @Override
    public PersistableTransaction[] allDone(long startTime) {
        // startTime is handed to the repository's fetch along with the done state.
        PersistableObject[] objects = this.repository.fetch(objectType, TransactionStatus.stateDone, startTime);
        return resolveTransactions(objects);
    }

    @Override
    public boolean used(String key, int count) {
        // Adds count to the row's modifies counter, which Trade reads back as used.
        return this.repository.increase(key, objectType, count);
    }

    @Override
    public boolean done(String key) {
        // Upgrades the state in place; done and enable differ only in the target state.
        return this.repository.upgrade(key, objectType, TransactionStatus.stateDone);
    }

    @Override
    public boolean enable(String key) {
        return this.repository.upgrade(key, objectType, TransactionStatus.stateEnabled);
    }
}
