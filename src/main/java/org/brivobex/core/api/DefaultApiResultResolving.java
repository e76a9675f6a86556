package org.brivobex.core.api;

import org.brivobex.core.BizException;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.exception.BaseException;
import org.brivobex.utils.exception.TransferException;

/**
 * api响应的默认解析类；
 *
 */
public class DefaultApiResultResolving implements ApiResultResolving {
    /**
     * 解析缺省的api响应内容；
     * <p>
     * <em>注意：本方法复写父接口方法;</em>
     * </p>
     *
     * @param content 返回响应内容；
     * @param typeRef 响应的源码类型；
     * @param <T>     返回数据泛型定义；
     * @return 返回响应数据；
     */
    @Override
    public final <T> T resolve(String content, Class<? extends ApiResult<T>> typeRef) {
        try {
            ApiResult<T> result = getResult(content, typeRef);
            // A parsed but unsuccessful response is turned into a TransferException carrying the
            // remote code and message.
            if (!result.isOk()) {
                throw new TransferException(result.getCode(), result.getMessage());
            }
            return result.getData();
        } catch (Exception cause) {
            // Exceptions already in the BaseException family, including the one just thrown, pass
            // through unchanged; any other failure, such as a parse error, is wrapped with the
            // unknown status.
            if (cause instanceof BaseException) {
                throw (BaseException) cause;
            }
            throw new BizException(cause);
        }
    }

    /**
     * 获取api响应的实体对象；
     *
     * @param content 返回响应内容；
     * @param typeRef 响应的源码类型；
     * @param <T>     返回数据泛型定义；
     * @return 返回实体对象；
     * @throws Exception 可能抛出解析异常；
     */
    protected <T> ApiResult<T> getResult(String content, Class<? extends ApiResult<T>> typeRef) throws Exception {
        return JsonUtils.toObject(content, typeRef);
    }
}
