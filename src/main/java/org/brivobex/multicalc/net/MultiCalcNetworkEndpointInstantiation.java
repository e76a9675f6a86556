/*
 * Factory that creates an endpoint from its key, a local flag and its owning network.
 */
package org.brivobex.multicalc.net;

interface MultiCalcNetworkEndpointInstantiation {

    MultiCalcNetworkEndpoint newInstance(String key, boolean local, MultiCalcNetwork network);

}
