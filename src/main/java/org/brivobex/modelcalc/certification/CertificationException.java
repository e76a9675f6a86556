/*
 * Base exception for certification calculation failures, always reporting the certification
 * business type. The message-only and cause-only constructors default to status 1000, while the
 * others take any BizStatus.
 */
package org.brivobex.modelcalc.certification;

import org.brivobex.core.BizException;
import org.brivobex.core.BizStatus;
import org.brivobex.core.BizType;

public class CertificationException extends BizException {

	public CertificationException(String message) {
		this(BizStatusCode.innerError, message);
	}

	public CertificationException(Throwable cause) {
		this(BizStatusCode.innerError, cause);
	}

	public CertificationException(BizStatus status, String message) {
		super(status, message);
	}

	public CertificationException(BizStatus status, Throwable cause) {
		super(status, cause);
	}

	@Override
	protected final String supportBizType() {
		return BizType.typeCertification;
	}
}
