package org.brivobex.multicalc.service.net;

import java.util.function.Function;

import org.brivobex.multicalc.service.MultiCalcProtocol;

/**
 *	                    计算网络
 * 
 * 
 *
 */
public interface MultiCalcNetwork {

	/**
	 * 网络ID
	 * 
	 * @return
	 */
	String getNetworkId();

	/**
	 * 网络协议
	 * 
	 * @return
	 */
	MultiCalcProtocol getProtocol();

	/**
	 * @param endpoint 网络终端对象
	 * @return
	 */
	int getIndex(MultiCalcNetworkEndpoint endpoint);

	MultiCalcNetworkEndpoint get(int sender);

	MultiCalcNetworkEndpoint get(String url);

	/**
	 * 上一个终端点
	 * 
	 * @return
	 */
	MultiCalcNetworkEndpoint prev();

	/**
	 * 下一个终端点
	 * 
	 * @return
	 */
	MultiCalcNetworkEndpoint next();

	/**
	 * 本地终端点
	 * 
	 * @return
	 */
	MultiCalcNetworkEndpoint local();

	/**
	 * 列出所有终端点
	 * 
	 * @return
	 */
	MultiCalcNetworkEndpoint[] all();

	/**
	 * 发送数据
	 * 
	 * @param data     真实对象
	 * @param protocol 协议模式
	 * @param endpoint 终端
	 * @return 
	 */
	String trySend(Object data, MultiCalcDataProtocol protocol, MultiCalcNetworkEndpoint endpoint);

	/**
	 * 广播数据
	 * 
	 * @param data 真实数据对象
	 */
	void tryBroadcast(Object data);

	/**
	 * 注册已接受功能
	 * 
	 * @param featureId 功能ID
	 * @param accept 已接受功能
	 * @param protocol 数据协议
	 */
	void registerAcceptedFeature(String featureId, Function<MultiCalcDataContext, Object> accept,
			MultiCalcDataProtocol protocol);

	/**
	 * @param featureId 功能ID
	 * @param protocol 数据协议
	 */
	void unregisterAcceptedFeature(String featureId, MultiCalcDataProtocol protocol);

}
