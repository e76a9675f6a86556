/*
 * Lazily builds one SimpleMessageUploader shared by the whole process and hands it out through
 * init. On the first call it pulls PropertyConfig, RequestTokenBuilder and Logger from the Spring
 * context, so it must not run before that context has those beans. The uploader is created once
 * with the message service host and a request token built at that moment. Later calls return the
 * same instance.
 */
package org.brivobex.producer.server.domain.data.message;

import java.util.Objects;

import org.brivobex.core.message.SimpleMessageUploader;
import org.brivobex.core.token.RequestTokenBuilder;
import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.log.Logger;

/**
 * 消息上传器初始化器
 */
public final class MessageUploaderInitializer {
    
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile MessageUploaderInitializer initializer;
    
    private final PropertyConfig properties;
    
    private final SimpleMessageUploader uploader;
    
    @SuppressWarnings("all")
    private MessageUploaderInitializer(
        RequestTokenBuilder tokenBuilder,
        PropertyConfig properties
    ) {
        this.properties = properties;
        Logger log = SpringUtils.getBean(Logger.class);
        // The token is built once here and the uploader keeps it for its whole life.
        this.uploader = SimpleMessageUploader.initializeDefault(properties.getMessageServiceHost(), tokenBuilder.build(), log);
    }
    
    private String sign(String plaintext) {
        try {
            return SignatureUtil.sign(
                this.properties.getPrivateKey(),
                new String[] { plaintext }
            );
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }
    
    /**
     * 初始化消息上传器方法
     *
     * @return {@link SimpleMessageUploader}
     */
    public static SimpleMessageUploader init() {
        // This fast check skips the lock once the instance exists.
        if (Objects.isNull(initializer)) {
            synchronized (MessageUploaderInitializer.class) {
                // This check is repeated under the class lock, so two threads racing past the
                // first check build only one instance.
                if (Objects.isNull(initializer)) {
                    PropertyConfig properties = SpringUtils.getBean(PropertyConfig.class);
                    RequestTokenBuilder builder = SpringUtils.getBean(RequestTokenBuilder.class);
                    initializer = new MessageUploaderInitializer(builder, properties);
                }
            }
        }
        return initializer.uploader;
    }
    
}
