package org.brivobex.producer.server.domain.data.transaction;

/**
 * enable, commit and done map to the active, commit and done states queued by
 * DefaultTransactionCommitment.
 */
public interface TransactionCommitment {

    /**
     * 事务启用
     *
     * @param transaction 事务
     */
    void enable(Transaction transaction);

    /**
     * 数据提交（使用）
     *
     * @param transaction 事务
     */
    void commit(Transaction transaction);

    /**
     * 事务结算
     *
     * @param transaction 事务
     */
    void done(Transaction transaction);

    /**
     * 事务结算
     *
     * @param transactionKey 事务Key值
     */
    void done(TransactionKeyObject transactionKey);
}
