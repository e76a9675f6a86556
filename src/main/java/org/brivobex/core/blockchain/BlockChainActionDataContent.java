package org.brivobex.core.blockchain;

/**
 * 区块链执行的数据存储类；
 *
 */
public interface BlockChainActionDataContent {
    /**
     * 获取请求来源；
     *
     * @return 返回数据的请求来源；
     */
    String getFrom();

    /**
     * 获取事务id；
     *
     * @return 返回事务id；
     */
    String getTransactionId();

    /**
     * 范围；
     *
     * @return 返回事务范围；
     */
    String getScope();

    /**
     * 获取数据内容；
     *
     * @return 返回存储的数据内容；
     */
    String getContent();
}
