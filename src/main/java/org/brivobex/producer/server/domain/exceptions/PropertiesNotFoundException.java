/*
 * Domain exception for a resource file that was not found, carrying the notFoundProperties status
 * code and the file name.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有发现资源文件
 */
public class PropertiesNotFoundException extends ProducerServiceException {
    public PropertiesNotFoundException(String name) {
        super(BizStatusCode.notFoundProperties, name);
    }
}
