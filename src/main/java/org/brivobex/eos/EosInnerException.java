/*
 * Exception type for EOS failures. It is tagged with the EOS business type, and every message is
 * prefixed with its status code.
 */
package org.brivobex.eos;

import org.brivobex.core.BizException;
import org.brivobex.core.BizType;

public class EosInnerException extends BizException {

	public EosInnerException() {
		super();
	}

	public EosInnerException(String message) {
		super(message);
	}

	public EosInnerException(Throwable cause) {
		super(cause);
	}

	public EosInnerException(org.brivobex.core.BizStatus status, String message) {
		super(status, message);
	}

	public EosInnerException(org.brivobex.core.BizStatus status, Throwable cause) {
		super(status, cause);
	}

	@Override
	protected final String supportBizType() {
		return BizType.typeEos;
	}

	/**
	 * Produces messages such as "<code>, <message>". The code comes from the base class, so its
	 * exact form depends on the status given or the base class default.
	 */
	@Override
	public String getMessage() {
		return getCode() + ", " + super.getMessage();
	}
}
