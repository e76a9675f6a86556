/*
 * Carries a BaseException's code and message as an API result with no data.
 */
package org.brivobex.core.api;

import org.brivobex.core.VoidObject;
import org.brivobex.utils.exception.BaseException;

/**
 * api 异常处理的数据类；
 *
 */
final class BizExceptionResult extends AbstractResult<VoidObject> {

    BizExceptionResult(BaseException cause) {
        super(cause.getCode(), cause.getMessage(), null);
    }


    @Override
    public boolean isOk() {
        // Always reports failure, whatever code the exception carries.
        return false;
    }
}
