/*
 * Groups a contract's API request parameters into common, anonymous query and business sets.
 */
package org.brivobex.core.contract.extra;

public interface DataContractApiContext {

    /**
     * 公共请求参数
     */
    DataContractApiParameter[] getCommonParameters();

    /**
     * 匿名查询请求参数
     */
    DataContractApiParameter[] getAnonymousParameters();

    /**
     * 业务请求参数
     */
    DataContractApiParameter[] getBizParameters();

}
