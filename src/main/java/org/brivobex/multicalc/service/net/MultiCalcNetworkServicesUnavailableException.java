/*
 * Service exception that carries only the unavailableMultiNet status, with a null message passed
 * as a String; it takes no arguments, so every instance is alike.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 网络服务不可用异常
 * 
 *
 */
public class MultiCalcNetworkServicesUnavailableException extends MultiCalcServiceException {
	private static final long serialVersionUID = 6516422978274596206L;

	public MultiCalcNetworkServicesUnavailableException() {
		super(BizStatusCode.unavailableMultiNet, (String) null);
	}

}
