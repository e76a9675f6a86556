/*
 * Snapshot of a transaction's state for Redis that holds everything except its contract, which
 * TransactionVo takes from the caller instead. usedTicks is the count at the moment of copying,
 * and the copy constructor needs a non-null creator.
 */
package org.brivobex.producer.server.domain.contract.redis;

import org.brivobex.producer.server.domain.contract.Transaction;

final class RedisTransactionPo {

    public RedisTransactionPo(){}
    RedisTransactionPo(Transaction transaction){
        this.transactionId=transaction.getTransactionId();
        this.creator=new RedisTransactionCreatorPo(transaction.getCreator());
        this.createTime=transaction.getCreateTime();
        this.expiredTime= transaction.getExpiredTime();
        this.ticks=transaction.getTicks();
        this.usedTicks=transaction.getUsedTicks();
        this.transactionMode=transaction.getTransactionMode();
    }

    public String transactionId;
    public RedisTransactionCreatorPo creator;
    public long createTime;
    public long expiredTime;
    public int ticks;
    public int usedTicks;
    public byte transactionMode;
}
