/*
 * In-memory Transaction for the mock repository, created fresh on each lookup with a budget of
 * 1000 ticks, none used, a creation time from DateUtils.unixSec(), and the byTicks mode constant
 * inherited from Transaction. Only use() changes its state.
 */
package org.brivobex.producer.server.domain.contract.mock;

import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.TransactionCreator;
import org.brivobex.utils.DateUtils;

final class MockTransaction implements Transaction {

    MockTransaction(String transactionId
            , String creator
            , DataContract contract){
        this.transactionId=transactionId;
        this.contract=contract;
        // The creator is built without a public key; the second argument is always null here.
        this.creator=new TransactionCreator(creator,null);
        this.createTime= DateUtils.unixSec();
        this.ticks=1000;
        this.used=0;
    }

    private final String transactionId;
    private final DataContract contract;
    private final TransactionCreator creator;
    private final long createTime;
    private final int ticks;
    private int used;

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
    public int getTicks() {
        return ticks;
    }

    @Override
    public int getUsedTicks() {
        return used;
    }

    /**
     * Incrementing under synchronized keeps concurrent use() calls from losing counts. The counter
     * is never reset and is not capped at ticks, so it can go past 1000.
     */
    @Override
    public void use() {
        synchronized (this){
            ++used;
        }
    }

    @Override
    public byte getTransactionMode() {
        return byTicks;
    }

    @Override
    public DataContract getContract() {
        return contract;
    }
}
