/*
 * Service exception that carries only the unavailableLocalMultiNet status, with a null message
 * passed as a String; it takes no arguments, so every instance is alike.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 本地网络不可用异常
 * 
 *
 */
public class MultiCalcNetworkLocalUnavailableException extends MultiCalcServiceException {
	private static final long serialVersionUID = -1371703590638709547L;

	public MultiCalcNetworkLocalUnavailableException() {
		super(BizStatusCode.unavailableLocalMultiNet, (String) null);
	}

}
