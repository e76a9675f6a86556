package org.brivobex.core.certification;

/**
 * 认证使用参数解析接口；
 *
 */
public interface CertificationParameterResolving {
    /**
     * 解析认证使用参数；
     *
     * @param contractId 数据合约ID；
     * @return 返回认证使用的认证参数；
     */
    CertificationParameter[] resolve(String contractId);
}
