package org.brivobex.core.api;

import org.brivobex.core.BizStatus;
import org.brivobex.utils.exception.BaseException;

/**
 * api 的返回标准数据；
 *
 */
public interface ApiResult<T> {
    /**
     * 获取响应码；
     *
     * @return 响应码；
     */
    default String getCode() {
        return String.valueOf(BizStatus.ok.getCode());
    }

    /**
     * 获取响应消息；
     *
     * @return 响应消息；
     */
    default String getMessage() {
        // No message by default; callers must handle null.
        return null;
    }

    /**
     * 获取当前返回具体类型的数据内容；
     *
     * @return 返回数据内容；
     */
    T getData();

    /**
     * 判断当前响应是否成功；
     *
     * @return 验证结果；
     */
    default boolean isOk() {
        // Success is decided by comparing this code with the ok code as strings, so
        // implementations must return the code in that exact text form.
        return String.valueOf(BizStatus.ok.getCode()).equals(this.getCode());
    }

    /**
     * 构建可用的响应实体；
     *
     * @param data 返回数据；
     * @param <T>  返回数据泛型；
     * @return 返回响应的内容实体；
     */
    static <T> ApiResult<T> newInstance(T data) {
        return new OkResult<>(data);
    }

    /**
     * 创建异常输出类；
     *
     * @param cause 异常来源；
     * @return 返回输出类实例；
     */
    static ApiResult newInstance(BaseException cause) {
        // The raw type is returned because the error result carries no data.
        return new BizExceptionResult(cause);
    }
}
