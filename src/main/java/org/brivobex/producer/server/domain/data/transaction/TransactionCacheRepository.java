package org.brivobex.producer.server.domain.data.transaction;

/**
 * 事务缓存
 */
public interface TransactionCacheRepository {
    /**
     * 从事务缓存中投递一个事务
     *
     * @param transaction 事务
     * @return key值
     */
    String push(Transaction transaction);

    /**
     * 从事务缓存中获取一个事务
     *
     * @param key key
     * @return 从事务缓存中获取一个事务
     */
    Transaction get(TransactionCacheKey key);

    /**
     * 从事务缓存中移除一个事务
     *
     * @param key key
     */
    void remove(TransactionCacheKey key);
}
