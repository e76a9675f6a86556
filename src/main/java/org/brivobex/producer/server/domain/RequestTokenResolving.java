/*
 * Supplies a single RequestToken built once from configuration: the account, a signing function
 * and the token service host. The signing function signs each plaintext with the configured
 * private key, and build hands back that same instance on every call.
 */
package org.brivobex.producer.server.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.token.RequestToken;
import org.brivobex.core.token.RequestTokenBuilder;
import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;

/**
 * @className - RequestTokenResolving
 *
 * @desc: [产品接口服务] 令牌请求构建器的默认适配实现。
 *
 */
@Component
final class RequestTokenResolving implements RequestTokenBuilder {
    /**
     * @name - token
     * @desc - 请求令牌的默认实例。
     */
    private final RequestToken token;
    /**
     * @method - constructor
     * 使用指定的配置实例初始化类{@linkplain RequestTokenResolving}新实例。
     *
     * @param properties
     * {@link PropertyConfig}类实例。
     */
    @Autowired
    public RequestTokenResolving(PropertyConfig properties) {
        this.token = new RequestToken(properties.getAccount(),
                s -> doSign(s, properties),
                properties.getTokenServiceHost());
    }

    /**
     * Signs the plaintext as a one-element array. The private key is read from properties at each
     * call, and any signing failure is wrapped in ProducerServiceException.
     */
    private String doSign(String plaintext, PropertyConfig properties) {
        try {
            return SignatureUtil.sign(properties.getPrivateKey(), new String[]{plaintext});
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }

    /**
     * @method - build
     * 构建令牌请求。
     *
     * @return
     * 令牌请求{@link RequestToken}
     */
    @Override
    public RequestToken build() {
        return this.token;
    }
}
