package org.brivobex.multicalc.net;

/**
 * 数据多方计算数据包上下文
 */
public interface MultiCalcDataContext {

    /**
     * 获取数据Token
     *
     * @return 数据Token
     */
    MultiCalcDataToken getTokenObj();

    /**
     * 获取数据Token
     *
     * @return 数据Token
     */
    default String getToken(){
        // Throws NullPointerException if getTokenObj returns null.
        return getTokenObj().getToken();
    }

    /**
     * 获取发送方
     *
     * @return 发送方
     */
    int getSender();

    /**
     * 获取多方计算包
     *
     * @return 多方计算包
     */
    Object getData();

    /**
     * 获取多方计算网络ID
     *
     * @return 多方计算网络ID
     */
    String getNetwork();


}
