package org.brivobex.producer.server.domain.persistable;

/**
 * 持久对象结构
 */
public interface PersistableObject {
    /**
     * 获取原始数据存储 KEY.
     */
    String getKey();

    /**
     * 获取原始数据存储类型.
     */
    int getType();

    /**
     * 获取原始数据状态.
     */
    byte getState();

    /**
     * 获取数据修改次数.
     */
    int getModifies();

    /**
     * 获取数据生成时间.
     */
    long getCreateTime();

    /**
     * 获取数据最后更新时间.
     */
    long getUpdateTime();

    /**
     * 获取原始数据内容.
     */
    String getContent();
}
