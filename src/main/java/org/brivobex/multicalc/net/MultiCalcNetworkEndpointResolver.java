/*
 * Endpoint lookup by index or key, neighbours, the local endpoint and the full list, the same set
 * of lookups MultiCalcNetwork exposes.
 */
package org.brivobex.multicalc.net;

interface MultiCalcNetworkEndpointResolver {

    int getIndex(MultiCalcNetworkEndpoint endpoint);

    MultiCalcNetworkEndpoint get(int index);

    MultiCalcNetworkEndpoint get(String key);

    MultiCalcNetworkEndpoint prev();

    MultiCalcNetworkEndpoint next();

    MultiCalcNetworkEndpoint local();

    MultiCalcNetworkEndpoint[] all();

}
