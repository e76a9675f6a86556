/*
 * Result of resolving a message: its token and its payload, which can also be read with a timeout.
 */
package org.brivobex.multicalc.service.net;

/**
 *	                    数据回响
 * 
 * 
 *
 */
public interface MultiCalcDataReply {

	MultiCalcDataToken getToken();

	Object getData();

	/**
	 * @param timeoutMilliSeconds 超时时间
	 * @return
	 */
	Object getData(int timeoutMilliSeconds);

}
