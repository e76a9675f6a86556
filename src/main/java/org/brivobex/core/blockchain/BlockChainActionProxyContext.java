package org.brivobex.core.blockchain;

/**
 * 区块链动作代理的上下文内容存储类；
 *
 */
public interface BlockChainActionProxyContext {
    /**
     * 获取代码执行动作的上下文跟踪信息，该方法一般是用来进行链上的日志跟踪等信息覆盖的；
     *
     * @return 返回上下文动作的跟踪内容信息；
     */
    String getActionContext();
}
