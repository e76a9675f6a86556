/*
 * Business exception raised when extra contract information cannot be fetched or parsed; it
 * reports BizType.typeNone as its supported business type.
 */
package org.brivobex.core.contract.extra;

import org.brivobex.core.BizException;
import org.brivobex.core.BizType;

public class DataContractExtraResolvingException extends BizException {

    public DataContractExtraResolvingException(String message) {
        super(message);
    }

    public DataContractExtraResolvingException(Throwable cause) {
        super(cause);
    }

    @Override
    protected String supportBizType() {
        return BizType.typeNone;
    }
}
