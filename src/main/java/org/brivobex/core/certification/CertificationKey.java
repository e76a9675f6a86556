package org.brivobex.core.certification;

/**
 * 认证中使用的key值；
 *
 */
public interface CertificationKey {

    /**
     * 获取键值；
     *
     * @return 返回认证的键值；
     */
    String getValue();
}
