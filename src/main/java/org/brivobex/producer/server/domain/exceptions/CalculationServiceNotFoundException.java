/*
 * Domain exception for a missing calculation service, carrying a status code and no detail.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到计算服务
 */
public class CalculationServiceNotFoundException extends ProducerServiceException {
    public CalculationServiceNotFoundException() {
        // The cast selects the code-and-String base constructor for the null detail.
        super(BizStatusCode.notFoundCalculationService, ((String)null));
    }
}
