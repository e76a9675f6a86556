package org.brivobex.producer.server.domain.data.transaction;

/**
 * Per-transaction counter; the return value of increase and decrease is the resulting total.
 */
public interface TransactionAcquire {
    /**
     * 移除计数器
     *
     * @param transaction 业务
     */
    void remove(Transaction transaction);

    /**
     * 设置计数
     *
     * @param transaction 业务
     * @param count       计数
     */
    default void set(Transaction transaction, int count) {
        // This is not atomic: between remove and increase, another caller can see the counter
        // missing.
        remove(transaction);
        increase(transaction, count);
    }

    /**
     * 递增计数
     *
     * @param transaction 业务
     * @param count       计数
     * @return 总计数
     */
    int increase(Transaction transaction, int count);

    /**
     * 递增单次计数
     *
     * @param transaction 业务
     * @return 总计数
     */
    default int increase(Transaction transaction) {
        return increase(transaction, 1);
    }

    /**
     * 递减计数
     *
     * @param transaction 业务
     * @param count       计数
     * @return 总计数
     */
    int decrease(Transaction transaction, int count);

    /**
     * 递减单次计数
     *
     * @param transaction 业务
     * @return 总计数
     */
    default int decrease(Transaction transaction) {
        return decrease(transaction, 1);
    }
}
