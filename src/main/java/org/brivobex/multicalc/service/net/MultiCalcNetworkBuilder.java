/*
 * Network factory whose default build wraps the given protocol in an HttpMultiCalcNetwork;
 * implementers may override build.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.MultiCalcProtocol;

/**
 *	                    计算网络构造器
 * 
 * 
 *
 */
public interface MultiCalcNetworkBuilder {

	/**
	 * 构造计算网络
	 * 
	 * @param protocol
	 * @return
	 */
	default MultiCalcNetwork build(MultiCalcProtocol protocol) {
		return new HttpMultiCalcNetwork(protocol);
	}

}
