package org.brivobex.producer.server.domain.data.transaction;

/**
 * 事务缓存的Key值
 */
public interface TransactionCacheKey {
    /**
     * 获取Key值
     *
     * @return Key值
     */
    String getKey();
}
