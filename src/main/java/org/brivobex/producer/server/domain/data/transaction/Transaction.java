package org.brivobex.producer.server.domain.data.transaction;

/**
 * getUsed counts units consumed against getCount; what a unit means depends on getTradeMode.
 */
public interface Transaction {
    /**
     * 获取创建者
     *
     * @return 创建者
     */
    String getCreator();

    /**
     * 获取业务Id
     *
     * @return 业务Id
     */
    String getTransactionId();

    /**
     * 获取作用域
     *
     * @return 作用域
     */
    String getScope();

    /**
     * 获取计费模式
     *
     * @return 计费模式
     */
    byte getTradeMode();

    /**
     * 获取使用数量
     *
     * @return 使用数量
     */
    int getCount();

    /**
     * 获取已使用数量
     *
     * @return 已使用数量
     */
    int getUsed();

    /**
     * 检查业务是否已经完成（不可结算）
     *
     * @return 是否已经完成
     */
    boolean isDone();
}
