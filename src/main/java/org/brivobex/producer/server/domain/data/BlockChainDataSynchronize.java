/*
 * Runs a background loop that copies contracts and transactions from the blockchain repository
 * into local persistence and the in-memory streams. The constructor appends an InitSignal.
 * Handling it replays every stored contract, all enabled and created transactions, and done
 * transactions from the last 72 hours into the streams, then appends the NextSignal. Each
 * NextSignal pass asks the chain for contract accounts, saves and streams each contract, then
 * stores and streams its transactions. It then sleeps for the rest of the interval and appends
 * itself again. Shutdown sets the exit flag and wakes the sleeper, so no further pass is queued.
 */
package org.brivobex.producer.server.domain.data;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.domain.data.contract.DataContractPersistableRepository;
import org.brivobex.producer.server.domain.data.contract.DataContractStream;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionPersistenceRepository;
import org.brivobex.producer.server.domain.data.transaction.TransactionStream;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.async.AsyncServerBuilder;
import org.brivobex.utils.async.NonBlockingAsyncServer;
import org.brivobex.utils.async.NonBlockingObject;
import org.brivobex.utils.log.Logger;

public final class BlockChainDataSynchronize extends NonBlockingAsyncServer implements AsyncServerBuilder {

    /**
     * Default pass interval in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
     */
    private static final int defaultInterval = 5 * 60 * 1000;
    /**
     * Number of days of done transactions replayed at startup; the constructor converts it to
     * seconds.
     */
    private static final int defaultTimeLength = 3;

    private final BlockChainDataRepository repository;
    private final DataContractPersistableRepository contractRepository;
    private final DataContractStream contractStream;
    private final TransactionPersistenceRepository transactionRepository;
    private final TransactionStream transactionStream;
    /**
     * Target length of one pass in milliseconds; process sleeps only for the part not already
     * spent on work.
     */
    private final int interval;

    /**
     * This lock and its condition are used only for the interruptible sleep between passes and the
     * shutdown wake-up.
     */
    private final ReentrantLock waiterLocker;
    private final Condition timeWaiter;

    /**
     * A single marker reused for every periodic pass, so no new object is allocated per cycle.
     */
    private final NextSignal nextSignal;

    // 已完成交易的加载时间范围（秒）
    private final long timeLength;

    /**
     * Written by onShutdown and read in process and waitNext; it is volatile so those reads see
     * the change without holding the lock.
     */
    private volatile boolean exit;

    /**
     * Marker for the one-time startup replay; processNext returns false for it, so no sleep comes
     * before the first chain query.
     */
    private final class InitSignal implements NonBlockingObject {
    }

    private final class NextSignal implements NonBlockingObject {
    }

    public BlockChainDataSynchronize(
            BlockChainDataRepository repository,
            DataContractPersistableRepository contractRepository,
            DataContractStream contractStream,
            TransactionPersistenceRepository transactionRepository,
            TransactionStream transactionStream,
            int interval) {
        this.repository = repository;
        this.contractRepository = contractRepository;
        this.contractStream = contractStream;
        this.transactionRepository = transactionRepository;
        this.transactionStream = transactionStream;
        this.interval = interval;
        this.waiterLocker = new ReentrantLock(false);
        this.timeWaiter = this.waiterLocker.newCondition();
        this.nextSignal = new NextSignal();

        this.exit = false;
        // 24 * 3 hours = 72 hours = 259200 seconds.
        this.timeLength = TimeUnit.HOURS.toSeconds(24 * defaultTimeLength);

        // Queues the startup marker; only handling an object appends the NextSignal, so periodic
        // chain passes start after this replay.
        super.append(new InitSignal());
    }

    public BlockChainDataSynchronize(
            BlockChainDataRepository repository,
            DataContractPersistableRepository contractRepository,
            DataContractStream contractStream,
            TransactionPersistenceRepository transactionRepository,
            TransactionStream transactionStream) {
        this(repository, contractRepository, contractStream, transactionRepository, transactionStream, defaultInterval);
    }

    @Override
    protected void onShutdown() {
        // The flag is set before the lock is taken, so a waitNext that gets the lock later skips
        // waiting, and one already waiting is woken by the signal.
        this.exit = true;
        ReentrantLock l = this.waiterLocker;
        l.lock();
        try {
            this.timeWaiter.signal();
        } finally {
            l.unlock();
        }
    }

    private void waitNext(long timeout) {
        ReentrantLock l = this.waiterLocker;
        l.lock();
        try {
            // Waits until the timeout or until a shutdown signal, unless shutdown came first; the
            // flag is read under the lock, so no signal is lost. Interruption ends the wait early.
            if (!this.exit) this.timeWaiter.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        } finally {
            l.unlock();
        }
    }

    @Override
    protected void process(NonBlockingObject object) {
        long st = DateUtils.unixMill();
        if (this.processNext(object)) {
            // Sleep is the interval minus the time spent. For example, an interval of 300000 and a
            // pass of 20000 ms gives 280000 ms, while a pass longer than 300000 ms gives a
            // non-positive value and no sleep.
            long sl = this.interval - (DateUtils.unixMill() - st);
            if (0L < sl && !this.exit) this.waitNext(sl);
            // Returning without appending ends the cycle once shutdown is seen after a pass.
            if (this.exit) return;
        }

        // Appending the marker again schedules the next pass; the InitSignal path reaches this
        // line at once because processNext returned false.
        super.append(this.nextSignal);
    }

    /**
     * Pushes every persisted contract into the stream so lookups work before the first chain pass.
     */
    private void loadContract() {
        Arrays.stream(this.contractRepository.fetch())
                .forEach(this.contractStream::write);
    }

    private void loadTransaction() {
        Arrays.stream(this.transactionRepository.allEnabled())
                .forEach(this.transactionStream::write);
        Arrays.stream(this.transactionRepository.allCreated())
                .forEach(this.transactionStream::write);
        // Cutoff passed to allDone: current seconds minus 259200, which is three days.
        long tt = DateUtils.unixSec() - this.timeLength;
        Arrays.stream(this.transactionRepository.allDone(tt))
                .forEach(this.transactionStream::write);
    }

    /**
     * Returns false only for InitSignal, telling process to skip the sleep; NextSignal and any
     * other object return true.
     */
    private boolean processNext(NonBlockingObject object) {
        if (object instanceof InitSignal) {
            this.loadContract();
            this.loadTransaction();
            return false;
        }
        if (object instanceof NextSignal) {
            String[] arr = this.repository.getContracts();
            SpringUtils.getBean(Logger.class).info("[contract] [query]" + String.join(",", arr));
            // Null or empty account names are dropped before any fetch.
            Arrays.stream(arr)
                    .filter(StringUtils::isNotNullOrEmpty)
                    .forEach(this::processContract);
        }
        return true;
    }

    private void processContract(String contractAccount) {
        // Exceptions are caught per contract, so a failing account is logged and the remaining
        // accounts are still processed.
        try {
            SpringUtils.getBean(Logger.class).info("[contract] [fetch] " + contractAccount);
            DataContract c = this.repository.getContract(contractAccount);
            // If the chain returns no contract, that account and its transactions are skipped.
            if (Objects.isNull(c)) return;

            SpringUtils.getBean(Logger.class).info("[contract] [performance]");
            // The contract is persisted before it is cached and before its transactions are
            // handled.
            this.contractRepository.put(c);

            SpringUtils.getBean(Logger.class).info("[contract] [cache]");
            this.contractStream.write(c);

            this.processTransaction(c);
        } catch (Exception cause) {
            SpringUtils.getBean(Logger.class).error(cause);
        }
    }

    private void processTransaction(DataContract contract) {
        SpringUtils.getBean(Logger.class).info("[contract] [transaction]");
        PersistableTransaction[] arr = this.repository.getTransaction(contract);
        Arrays.stream(arr).filter(Objects::nonNull)
                .forEach(this::processTransaction);
    }

    private void processTransaction(PersistableTransaction transaction) {
        SpringUtils.getBean(Logger.class).info("[contract] [transaction] " + transaction.getTransactionId());
        // A transaction reaches the stream only when store returns true; a false result keeps it
        // out.
        if (this.transactionRepository.store(transaction)) this.transactionStream.write(transaction);
    }

}
