/*
 * Service exception with the failToSwapData status, thrown by MultiCalcDataResolver.resolveData
 * when no resolver accepts a message; its message is the raw content.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 *	                    数据交换未支持异常
 * 
 * 
 *
 */
public class MultiCalcDataUnsupportedException extends MultiCalcServiceException {
	private static final long serialVersionUID = 630266016408826768L;

	public MultiCalcDataUnsupportedException(String message) {
		super(BizStatusCode.failToSwapData, message);
	}

}
