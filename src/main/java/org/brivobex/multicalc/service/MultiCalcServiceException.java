/*
 * Business exception for multi-party calculation failures. The message-only and cause-only
 * constructors default to the inner-error status 5000, and every instance reports the multipart
 * business type.
 */
package org.brivobex.multicalc.service;

import org.brivobex.core.BizException;
import org.brivobex.core.BizStatus;
import org.brivobex.core.BizType;

/**
 * <b>多方计算异常</b>
 */
public class MultiCalcServiceException extends BizException {
	private static final long serialVersionUID = 3150843516382734548L;

	public MultiCalcServiceException(String message) {
		this(BizStatusCode.innerError, message);
	}

	public MultiCalcServiceException(Throwable cause) {
		this(BizStatusCode.innerError, cause);
	}

	public MultiCalcServiceException(BizStatus status, String message) {
		super(status, message);
	}

	public MultiCalcServiceException(BizStatus status, Throwable cause) {
		super(status, cause);
	}

	/**
	 * Final, so subclasses cannot move this exception out of the multipart type.
	 */
	protected final String supportBizType() {
		return BizType.typeMultipart;
	}
}
