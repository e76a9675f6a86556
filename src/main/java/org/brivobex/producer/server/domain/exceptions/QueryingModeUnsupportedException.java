/*
 * Domain exception for an unsupported querying mode, carrying the unsupportedQueryingMode status
 * code and the model id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:查询模式不支持
 */
public class QueryingModeUnsupportedException extends ProducerServiceException {
    public QueryingModeUnsupportedException(String modelId) {
        super(BizStatusCode.unsupportedQueryingMode, modelId);
    }
}
