package org.brivobex.core.api;

/**
 * 响应内容解析器接口；
 */
public interface ApiResultResolving {
    /**
     * 解析缺省的api响应内容；
     *
     * @param content  返回响应内容；
     * @param typeRef  响应的源码类型；
     * @param <T>      返回数据泛型定义；
     * @return 返回响应数据内容实体；
     */
    <T> T resolve(String content, Class<? extends ApiResult<T>> typeRef);
}
