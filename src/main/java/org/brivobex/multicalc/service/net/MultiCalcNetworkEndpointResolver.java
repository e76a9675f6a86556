/*
 * Endpoint lookup for one network: by index or key, the index of an endpoint, previous, next,
 * local and all endpoints.
 */
package org.brivobex.multicalc.service.net;

/**
 *	                    网络终端点解析器
 * 
 * 
 *
 */
interface MultiCalcNetworkEndpointResolver {

	int getIndex(MultiCalcNetworkEndpoint endpoint);

	MultiCalcNetworkEndpoint get(int index);

	MultiCalcNetworkEndpoint get(String key);

	MultiCalcNetworkEndpoint prev();

	MultiCalcNetworkEndpoint next();

	MultiCalcNetworkEndpoint local();

	MultiCalcNetworkEndpoint[] all();

}
