package org.brivobex.core.blockchain;

/**
 * 区块链执行事务；
 *
 */
public interface BlockChainTransaction {

    /**
     * 获取事务id；
     *
     * @return 返回事务id；
     */
    String getTransactionId();

    /**
     * 获取事务签名；
     *
     * @return 返回事务签名；
     */
    String[] getSignatures();

    /**
     * 获取执行动作；
     *
     * @return 获取事务中包含的动作；
     */
    BlockChainAction[] getActions();
}
