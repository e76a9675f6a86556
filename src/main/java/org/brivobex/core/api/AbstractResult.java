/*
 * Keeps an api response's code, message and data in final fields and returns them unchanged
 * through the ApiResult getters.
 */
package org.brivobex.core.api;

/**
 * api 响应数据的基类；code, message and data are fixed at construction.
 */
abstract class AbstractResult<T> implements ApiResult<T> {
    private final String code;
    private final String message;
    private final T data;

    /**
     * Package-private, so only classes in this package can build results; null values are stored
     * as given.
     */
    AbstractResult(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getData() {
        return data;
    }
}
