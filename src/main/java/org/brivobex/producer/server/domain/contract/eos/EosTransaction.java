/*
 * Represents one order row from a contract's orders table as a Transaction. The constructor takes
 * the creation time and contract from its caller and reads the order id, the package mode and the
 * creator account from the row map; the creator's public key is looked up through the account
 * resolver while constructing. Ticks come from the mode's size, and a use counter starts at zero
 * and grows by one on each use().
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.TransactionCreator;

final class EosTransaction implements Transaction {
    private final static String fieldOrderId = "id";
    private final static String fieldOrderMode = "mode";
    private final static String fieldOrderCreator = "creator";

    private final String transactionId;
    private final EosTransactionMode mode;
    private final long createTime;
    private final long expiredTime;
    private final EosDataContract contract;
    private final TransactionCreator creator;
    private int used;
    
    /**
     * Field order matters: ensureExpiredTime reads mode, so ensureTransactionMode must run before
     * it.
     */
    EosTransaction(long createTime, EosDataContract contract, Map map) {
        this.createTime = createTime;
        this.contract = contract;
        transactionId = ensureTransactionId(map);
        mode = ensureTransactionMode(map);
        creator = ensureCreator(map, contract);
        expiredTime = ensureExpiredTime(this.createTime, mode);
        used = ensureUsedTicks();
    }

    private int ensureUsedTicks() {
        return 0;
    }

    private long ensureExpiredTime(long createTime, EosTransactionMode mode) {
        // mode 0: package size counted in days
        if (byTimestamp == mode.getMode()) {
            // Each unit of size adds 24*60*60 = 86400, e.g. a size of 30 puts the expiry 2,592,000
            // after createTime.
            return createTime + mode.getSize() * 24*60*60;
        }
        // Any other mode gets no expiry from this method and reports -1.
        return -1;
    }

    private TransactionCreator ensureCreator(Map map, EosDataContract contract) {
        Object o = map.get(fieldOrderCreator);
        if (Objects.isNull(o)) {
            // No creator in the row gives the shared unknown creator and skips the public-key
            // lookup.
            return TransactionCreator.unknown;
        }
        String acc = String.valueOf(o);
        String pk = ensurePublicKey(acc, contract);
        return new TransactionCreator(acc, pk);
    }

    private String ensurePublicKey(String accountName, EosDataContract contract) {
        return EosAccountPublicKeyResolver.defaultResolver.resolvePublicKey(accountName, contract);
    }

    private String ensureTransactionId(Map map) {
        Object o = map.get(fieldOrderId);
        if (Objects.isNull(o)) return null;
        return String.valueOf(o);
    }

    private EosTransactionMode ensureTransactionMode(Map map) {
        Object o = map.get(fieldOrderMode);
        // An absent or non-map mode, or one that resolveMode rejects, falls back to the unknown
        // mode, so mode is never null.
        if (Objects.nonNull(o) && o instanceof Map) {
            EosTransactionMode m = EosTransactionMode.resolveMode((Map)o);
            if (Objects.nonNull(m)) return m;
        }
        return EosTransactionMode.unknown;
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public TransactionCreator getCreator() {
        return creator;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public int getTicks() {
        // For the unknown mode this is -1.
        return mode.getSize();
    }

    @Override
    public int getUsedTicks() {
        return used;
    }

    @Override
    public void use() {
        // Locked so that concurrent use() calls do not lose increments.
        synchronized(this) {
            used++;
        }
    }

    @Override
    public byte getTransactionMode() {
        return mode.getMode();
    }

    @Override
    public DataContract getContract() {
        return this.contract;
    }

}
