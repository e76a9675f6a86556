package org.brivobex.core.blockchain;

/**
 * 区块链用户接口定义；
 *
 */
public interface BlockChainAccount {
    /**
     * 获取用户名；
     *
     * @return 返回用户名；
     */
    String getName();

    /**
     * 获取用户公钥；
     *
     * @return 返回公钥；
     */
    String getPublicKey();

    /**
     * 获取剩余的cpu时间；
     *
     * @return 返回剩余cpu时间数；
     */
    long getCpuAvailable();


    /**
     * 获取剩余的网络请求流；
     *
     * @return 返回剩余网络流；
     */
    long getNetAvailable();

    /**
     * 获取剩余的内存；
     *
     * @return 返回剩余内存数值；
     */
    long getRamAvailable();

}
