/*
 * Service exception with the unsupportedDataVerification status, thrown by
 * MultiCalcDataPatternResolver.resolveContext when it is given a verification it did not create;
 * the second constructor uses that verification's class as the message.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 数据协议未支持异常
 * 
 *
 */
public class MultiCalcDataVerificationUnsupportedException extends MultiCalcServiceException {
	private static final long serialVersionUID = -8593135601273297052L;

	public MultiCalcDataVerificationUnsupportedException(String message) {
		super(BizStatusCode.unsupportedDataVerification, message);
	}

	public MultiCalcDataVerificationUnsupportedException(MultiCalcDataVerification verification) {
		this(String.valueOf(verification.getClass()));
	}

}
