/*
 * Contract of a computation network: its id and computation protocol, endpoint lookup by index or
 * key, sending to one endpoint or to all, and registration of accepted-data handlers per data
 * protocol.
 */
package org.brivobex.multicalc.net;

import java.util.function.Function;

import org.brivobex.multicalc.MultiCalcProtocol;

/**
 * MultiCalcNetwork
 * <p>
 * 多方计算网络
 *
 */
public interface MultiCalcNetwork {

    /**
     * 获取 网络唯一性 标识
     *
     * @return 网络唯一性标识
     */
    String getNetworkId();

    /**
     * 获取 计算协议
     *
     * @return 计算协议
     */
    MultiCalcProtocol getProtocol();

    int getIndex(MultiCalcNetworkEndpoint endpoint);

    MultiCalcNetworkEndpoint get(int index);

    MultiCalcNetworkEndpoint get(String key);

    MultiCalcNetworkEndpoint prev();

    MultiCalcNetworkEndpoint next();

    MultiCalcNetworkEndpoint local();

    MultiCalcNetworkEndpoint[] all();

    String trySend(Object data, MultiCalcDataProtocol protocol, MultiCalcNetworkEndpoint endpoint);

    void tryBroadcast(Object data);

    /**
     * The feature id is the handle unregisterAcceptedFeature takes to remove the same handler.
     */
    void registerAcceptedFeature(String featureId, Function<MultiCalcDataContext, Object> feature, MultiCalcDataProtocol protocol);

    void unregisterAcceptedFeature(String featureId, MultiCalcDataProtocol protocol);

}
