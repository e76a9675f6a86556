/*
 * Service exception raised by MultiCalcDataResolver.getResolver when no resolver serves a
 * protocol; it carries the unsupportedDataProtocol status, and its message is the protocol's name.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 *	                    协议未支持异常
 * 
 * 
 *
 */
public class MultiCalcDataProtocolUnsupportedException extends MultiCalcServiceException {
	private static final long serialVersionUID = 6400999256859371699L;

	public MultiCalcDataProtocolUnsupportedException(String message) {
		super(BizStatusCode.unsupportedDataProtocol, message);
	}

	public MultiCalcDataProtocolUnsupportedException(MultiCalcDataProtocol protocol) {
		this(protocol.getName());
	}

}
