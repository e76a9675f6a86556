/*
 * Business exception whose code is prefixed with a business-type string that subclasses choose by
 * overriding supportBizType. Constructors without a status fall back to BizStatus.unknown.
 */
package org.brivobex.core;

import org.brivobex.utils.exception.BaseException;

/**
 * 业务处理异常；
 *
 */
public class BizException extends BaseException {

    private final String type;

    public BizException() {
        this(BizStatus.unknown, "");
    }

    public BizException(String message) {
        this(BizStatus.unknown, message);
    }

    public BizException(Throwable cause) {
        this(BizStatus.unknown, cause);
    }

    public BizException(BizStatus status, String message) {
        super(status.getCode(), status.getMsg() + " " + message);
        type = supportBizType();
    }

    public BizException(BizStatus status, Throwable cause) {
        super(status.getCode(), status.getMsg(), cause);
        type = supportBizType();
    }

    /**
     * 获取异常支持的业务类型；
     *
     * @return 返回子类实现的系统类型；
     */
    protected String supportBizType() {
        return BizType.typeNone;
    }

    @Override
    public String getCode() {
        // The type comes first, then the base code, so type "900" with base code "12" gives
        // "90012".
        return String.format("%s%s", type, super.getCode());
    }
}
