/*
 * Builds certification keys from parameter values, and defaultBuilder returns the package's single
 * shared default builder.
 */
package org.brivobex.core.certification;

/**
 * 认证键值构建器；
 *
 */
public interface CertificationKeyBuilder {

    static CertificationKeyBuilder defaultBuilder() {
        return DefaultCertificationKeyBuilder.defaultBuilder;
    }

    /**
     * 创建认证的key值；
     *
     * @return 返回认证的键值；
     */
    CertificationKey build(CertificationParameterValue... parameterValues);
}
