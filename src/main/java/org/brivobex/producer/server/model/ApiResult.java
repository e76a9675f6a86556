package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import org.brivobex.core.BizException;

/**
 * Uniform response wrapper; code "0" means success and "-1" marks a generic failure.
 */
@ApiModel
public final class ApiResult<Data> {

    private static final String codeError = "-1";
    private static final String codeOk = "0";

    @ApiModelProperty(name = "code", value = "状态码，0 标识成功")
    private final String code;

    @ApiModelProperty(name = "message", value = "错误消息")
    private final String message;

    @ApiModelProperty(name = "data", value = "数据正文")
    private final Data data;

    private ApiResult(String code, String message, Data data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static <Data> ApiResult<Data> newInstance(Data data) {
        return new ApiResult<>(codeOk, "", data);
    }

    /**
     * A BizException keeps its own code and message; data is the defaultValue either way.
     */
    public static <Data> ApiResult<Data> newInstance(Exception error, Data defaultValue) {
        if (error instanceof BizException) {
            BizException cause = (BizException) error;
            return new ApiResult<>(cause.getCode(), cause.getMessage(), defaultValue);
        }
        // Any other exception uses code -1, and its message may be null.
        return new ApiResult<>(codeError, error.getMessage(), defaultValue);
    }

    /**
     * Raw-typed variant whose data is always the empty placeholder.
     */
    public static ApiResult newInstance(final Exception err) {
        if (err instanceof BizException) {
            BizException cause = (BizException) err;
            return new ApiResult<>(cause.getCode(), cause.getMessage(), VoidResult.empty);
        }
        return new ApiResult<>(codeError, err.getMessage(), VoidResult.empty);
    }

    /**
     * Placeholder returned as data when there is no payload, so data is never null on error paths.
     * Annotated so that Jackson writes this property-less class as {} instead of refusing it.
     */
    @JsonSerialize
    private static final class VoidResult {

        static final VoidResult empty = new VoidResult();

    }

}
