/*
 * Domain exception for a missing calculation model call URL, carrying the
 * notFoundCalculationModelUrl code and that URL.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到计算模型调用 URL
 */
public class CalculationModelUrlNotFoundException extends ProducerServiceException {
    public CalculationModelUrlNotFoundException(String modelUrl) {
        super(BizStatusCode.notFoundCalculationModelUrl, modelUrl);
    }
}
