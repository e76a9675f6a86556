/*
 * Transaction rebuilt from a RedisTransactionPo and joined with the contract the caller supplies.
 * Fixed values are read straight from the po, while the used tick count is copied into a local
 * counter that use() raises under this object's lock. The po is never changed, so a new count
 * reaches Redis only when the repository stores a fresh snapshot.
 */
package org.brivobex.producer.server.domain.contract.redis;

import java.util.Objects;

import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.TransactionCreator;

final class TransactionVo implements Transaction {

    TransactionVo(RedisTransactionPo po, DataContract contract){
        this.po=po;
        this.contract=contract;
        this.creator=ensureCreator(po);
        // Starts from the stored count; for example, a stored 7 followed by two use() calls gives
        // 9.
        this.used=po.usedTicks;
    }

    private final RedisTransactionPo po;
    private final DataContract contract;
    private final TransactionCreator creator;
    private int used;

    /**
     * A record with no creator gets TransactionCreator.unknown instead of null.
     */
    private TransactionCreator ensureCreator(RedisTransactionPo po){
        RedisTransactionCreatorPo cp=po.creator;
        if(Objects.isNull(cp)){
            return TransactionCreator.unknown;
        }
        return new TransactionCreator(cp.accountName,cp.publicKey);
    }

    @Override
    public String getTransactionId() {
        return po.transactionId;
    }

    @Override
    public TransactionCreator getCreator() {
        return creator;
    }

    @Override
    public long getCreateTime() {
        return po.createTime;
    }

    @Override
    public long getExpiredTime() {
        return po.expiredTime;
    }

    @Override
    public int getTicks() {
        return po.ticks;
    }

    @Override
    public int getUsedTicks() {
        return used;
    }

    @Override
    public void use() {
        synchronized (this){
            ++used;
        }
    }

    @Override
    public byte getTransactionMode() {
        return po.transactionMode;
    }

    @Override
    public DataContract getContract() {
        return contract;
    }
}
