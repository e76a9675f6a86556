package org.brivobex.multicalc.service.net;

/**
 * 终端实例化对象
 * 
 *
 */
interface MultiCalcNetworkEndpointInstantiation {

	/**
	 * 终端实例化对象
	 * 
	 * @param key        终端标识
	 * @param isLocal    是否本地
	 * @param network    计算网络对象
	 * @return
	 */
	MultiCalcNetworkEndpoint newInstance(String key, boolean isLocal, MultiCalcNetwork network);

}
