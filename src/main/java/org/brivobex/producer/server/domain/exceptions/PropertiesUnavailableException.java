/*
 * Domain exception for a property setting that cannot be used. Its message is fixed text followed
 * by the key.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:属性配置不可用
 */
public class PropertiesUnavailableException extends ProducerServiceException {
    private static final long serialVersionUID = -620503095035039390L;

    public PropertiesUnavailableException(String key) {
        super("属性配置不可用！" + key);
    }

    /**
     * Passing null makes string concatenation append the text null to the message.
     */
    public PropertiesUnavailableException() {
        this(null);
    }
}
