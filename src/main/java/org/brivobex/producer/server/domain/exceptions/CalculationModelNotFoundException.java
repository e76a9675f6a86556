/*
 * Domain exception for a missing calculation model, carrying the notFoundCalculationModel status
 * code and the model id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到指定的计算模型
 */
public class CalculationModelNotFoundException extends ProducerServiceException {
    public CalculationModelNotFoundException(String modelId) {
        super(BizStatusCode.notFoundCalculationModel, modelId);
    }
}
