/*
 * Successful API result that wraps data with BizStatus.ok's code and message.
 */
package org.brivobex.core.api;

import org.brivobex.core.BizStatus;

/**
 * api 正常处理的数据类；
 *
 */
final class OkResult<T> extends AbstractResult<T> implements ApiResult<T> {
    OkResult(T data) {
        super(String.valueOf(BizStatus.ok.getCode()), BizStatus.ok.getMsg(), data);
    }

    @Override
    public boolean isOk() {
        // Fixed to true rather than derived from the code.
        return true;
    }
}
