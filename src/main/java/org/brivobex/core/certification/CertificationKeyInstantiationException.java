/*
 * Raised when a certification key cannot be built, and carries the cause under BizStatus.unknown.
 */
package org.brivobex.core.certification;

import org.brivobex.core.BizException;
import org.brivobex.core.BizType;

/**
 * 认证键值创建异常；
 *
 */
public class CertificationKeyInstantiationException extends BizException {

    public CertificationKeyInstantiationException(Throwable cause) {
        super(cause);
    }

    @Override
    protected String supportBizType() {
        // Gives the same "900" prefix as the base class.
        return BizType.typeNone;
    }
}
