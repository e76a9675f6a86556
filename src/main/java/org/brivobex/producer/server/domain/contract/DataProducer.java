package org.brivobex.producer.server.domain.contract;

/**
 * 数据生产者
 */
public interface DataProducer {
    /**
     * @return 数据生产者账户名称
     */
    String getAccountName();

    /**
     * @return 数据生产者服务 url
     */
    String getServiceUri();

    /**
     * @return 数据生产者公钥
     */
    String getPublicKey();

    /**
     * 是否认证
     *
     * @return 已认证返回 {@code true}；否则返回 {@code false}
     */
    boolean isAuth();
}
