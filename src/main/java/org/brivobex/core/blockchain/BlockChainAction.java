package org.brivobex.core.blockchain;

/**
 * 链上合约执行动作；
 *
 */
public interface BlockChainAction<Data> {
    /**
     * 获取执行动作名称；
     *
     * @return 返回合约名称；
     */
    String getActionName();

    /**
     * 获取执行动作的账号；
     *
     * @return 返回账号名称；
     */
    String getAccount();

    /**
     * 获取执行参数；
     *
     * @return 返回执行参数数据；
     */
    Data getData();
}
