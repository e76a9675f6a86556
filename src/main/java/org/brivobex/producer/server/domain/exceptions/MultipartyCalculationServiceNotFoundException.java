/*
 * Domain exception for a missing multiparty calculation service, carrying the
 * notFoundMultipartyCalculationService code and the model id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到多方计算服务
 */
public class MultipartyCalculationServiceNotFoundException extends ProducerServiceException {
    public MultipartyCalculationServiceNotFoundException(String modelId) {
        super(BizStatusCode.notFoundMultipartyCalculationService, modelId);
    }
}
