/*
 * Batches transaction usage, enable and done events on a background queue and writes them to the
 * persistence repository in aggregated form. Each public method queues a PreCommitObject keyed by
 * the TransactionKeyObject string, then uploads a matching action message asynchronously. On the
 * server's thread, nextObject drains up to maxSize queued objects into one shared
 * MultiPreCommitObject. process then flushes it: usage counts first, then done and enable states,
 * then a chain commit for each done key. The aggregate is emptied at the end of each flush.
 */
package org.brivobex.producer.server.domain.data.transaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.brivobex.core.message.SimpleMessageUploader;
import org.brivobex.core.message.TransactionActionMessageData;
import org.brivobex.producer.server.domain.data.message.TransactionActiveMessageData;
import org.brivobex.producer.server.domain.data.message.TransactionCommitMessageData;
import org.brivobex.producer.server.domain.data.message.TransactionDoneMessageData;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.async.AsyncServerBuilder;
import org.brivobex.utils.async.NonBlockingAsyncServer;
import org.brivobex.utils.async.NonBlockingObject;
import org.brivobex.utils.log.Logger;

/**
 * 默认的事务提交队列
 * <p>
 */
public final class DefaultTransactionCommitment extends NonBlockingAsyncServer implements TransactionCommitment, AsyncServerBuilder {

    /**
     * Event kinds carried by PreCommitObject; MultiPreCommitObject.add sorts entries by these
     * values.
     */
    private static final byte stateCommit = 0;
    private static final byte stateActive = 1;
    private static final byte stateDone = 2;

    /**
     * Upper bound on objects drained per batch when no size is given.
     */
    private final static int defaultMaxSize = 10000;

    private final TransactionPersistenceRepository persistenceRepository;
    /**
     * Single aggregate reused for every batch; only nextObject and process touch it, and its
     * commit empties it.
     */
    private final MultiPreCommitObject preCommitObjects;
    private final int maxSize;
    private final org.brivobex.core.transaction.TransactionCommitment transactionCommitment;
    private final Logger logger;

    /**
     * One queued event: the transaction key string and its event kind; the one-argument
     * constructor marks it as a usage commit.
     */
    private final class PreCommitObject implements NonBlockingObject {
        private final String id;
        private final byte state;

        PreCommitObject(String id, byte state) {
            this.id = id;
            this.state = state;
        }

        PreCommitObject(String id) {
            this(id, stateCommit);
        }

        String getId() {
            return this.id;
        }

        byte getState() {
            return this.state;
        }
    }

    private final class MultiPreCommitObject implements NonBlockingObject {
        /**
         * Per-key count of queued usage commits; three commit calls for key K in one batch leave K
         * mapped to 3.
         */
        private final Map<String, Integer> items;
        /**
         * Keys marked done or enabled in this batch; because these are sets, repeated calls for
         * one key collapse to a single update.
         */
        private final Set<String> doneSet;
        private final Set<String> activeSet;

        MultiPreCommitObject() {
            this.items = new HashMap<>();
            this.doneSet = new HashSet<>();
            this.activeSet = new HashSet<>();
        }

        void clear() {
            this.items.clear();
        }

        /**
         * A count is computed from any existing entry, but only stateCommit entries store it; done
         * and active keys just join their sets.
         */
        void add(PreCommitObject object) {
            String key = object.getId();
            int count = 1;
            Integer existing = this.items.get(key);
            if (Objects.nonNull(existing)) {
                count += existing.intValue();
            }

            if (stateCommit == object.getState()) {
                this.items.put(key, count);
            }
            if (stateDone == object.getState()) {
                this.doneSet.add(key);
            }
            if (stateActive == object.getState()) {
                this.activeSet.add(key);
            }
        }

        /**
         * Usage counts are written before the done and enable state upgrades, and the chain
         * commits for done keys run last. All three collections are then cleared so the next batch
         * starts empty.
         */
        void commit() {
            this.items.keySet().forEach(key -> DefaultTransactionCommitment.this.persistenceRepository.used(key, this.items.get(key).intValue()));
            this.doneSet.forEach(DefaultTransactionCommitment.this.persistenceRepository::done);
            this.activeSet.forEach(DefaultTransactionCommitment.this.persistenceRepository::enable);
            this.doneSet.forEach(this::doneBlockChainTransaction);
            this.items.clear();
            this.doneSet.clear();
            this.activeSet.clear();
        }

        /**
         * Parses the key back into scope and transaction id and commits them with the current Unix
         * second. Any failure, including a malformed key, is logged as a warning, so the remaining
         * done keys still proceed.
         */
        private void doneBlockChainTransaction(String transactionKey) {
            try {
                TransactionKeyObject key = TransactionKeyObject.newInstance(transactionKey);
                DefaultTransactionCommitment.this.transactionCommitment.commit(DateUtils.unixSec(), key.getTransactionId(), key.getScope());
            } catch (Exception cause) {
                DefaultTransactionCommitment.this.logger.warn(cause.getMessage());
            }
        }
    }

    DefaultTransactionCommitment(Logger logger, org.brivobex.core.transaction.TransactionCommitment commitment, TransactionPersistenceRepository persistenceRepository, int maxSize) {
        this.logger = logger;
        this.transactionCommitment = commitment;
        this.persistenceRepository = persistenceRepository;
        this.maxSize = maxSize;
        this.preCommitObjects = new MultiPreCommitObject();
    }

    DefaultTransactionCommitment(Logger logger, org.brivobex.core.transaction.TransactionCommitment commitment, TransactionPersistenceRepository persistenceRepository) {
        this(logger, commitment, persistenceRepository, defaultMaxSize);
    }

    @Override
    public void enable(Transaction transaction) {
        // The event is queued before the upload call, so it is already in the local batch even if
        // the upload call throws.
        append(stateActive, transaction);

        TransactionActionMessageData data = new TransactionActiveMessageData.Data(transaction);
        SimpleMessageUploader.uploadAsync(data);
    }

    @Override
    public void done(Transaction transaction) {
        append(stateDone, transaction);

        TransactionActionMessageData data = new TransactionDoneMessageData.Data(transaction);
        SimpleMessageUploader.uploadAsync(data);
    }

    @Override
    public void done(TransactionKeyObject key) {
        append(stateDone, key);

        TransactionActionMessageData data = new TransactionDoneMessageData.Data(key);
        SimpleMessageUploader.uploadAsync(data);
    }

    @Override
    public void commit(Transaction transaction) {
        append(stateCommit, transaction);

        TransactionActionMessageData data = new TransactionCommitMessageData.Data(transaction);
        SimpleMessageUploader.uploadAsync(data);
    }

    private void append(byte state, Transaction transaction) {
        TransactionKeyObject key = TransactionKeyObject.newInstance(transaction);
        append(state, key);
    }

    private void append(byte state, TransactionKeyObject keyObject) {
        // The queued id is the scope_transactionId_mode string, which doneBlockChainTransaction
        // later parses back.
        PreCommitObject obj = new PreCommitObject(keyObject.toString(), state);
        super.append(obj);
    }

    /**
     * Drains at most maxSize events, so 25000 queued commits under the default limit are taken as
     * 10000, 10000 and 5000. Shutdown signals are held aside and not counted, and polled objects
     * of any other type are discarded.
     */
    protected NonBlockingObject nextObject(ConcurrentLinkedQueue<NonBlockingObject> dataQueue) {
        int drained = 0;
        NonBlockingObject obj;
        NonBlockingObject shutdownSignal = null;
        while (maxSize > drained && Objects.nonNull(obj = dataQueue.poll())) {
            if (super.isShutdownSignal(obj)) {
                shutdownSignal = obj;
                continue;
            }
            if (obj instanceof PreCommitObject) {
                PreCommitObject preCommitObject = (PreCommitObject) obj;
                this.preCommitObjects.add(preCommitObject);
                drained++;
            }
        }

        // If a shutdown signal arrived and nothing was drained, null is returned. If events were
        // drained, the signal is appended to the queue again so a later call sees it, and this
        // batch is returned first.
        if (Objects.nonNull(shutdownSignal)) {
            if (0 == drained) {
                return null;
            } else if (0 < drained) {
                super.append(shutdownSignal);
            }
        }

        // Returned even when empty; committing empty collections writes nothing.
        return this.preCommitObjects;
    }

    protected void process(NonBlockingObject object) {
        if (object instanceof MultiPreCommitObject) {
            MultiPreCommitObject obj = (MultiPreCommitObject) object;
            obj.commit();
        }
    }
}
