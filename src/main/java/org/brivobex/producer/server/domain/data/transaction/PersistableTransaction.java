/*
 * Adds an enable time; the default -1 counts as not yet enabled when checked.
 */
package org.brivobex.producer.server.domain.data.transaction;

/**
 * 持久化的事务
 */
public interface PersistableTransaction extends Transaction {
    /**
     * 获取生效时间
     *
     * @return UNIX时间戳
     */
    default long getEnableTime() {
        return -1;
    }
}
