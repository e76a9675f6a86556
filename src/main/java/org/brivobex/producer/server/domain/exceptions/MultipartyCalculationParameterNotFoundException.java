/*
 * Domain exception for missing multiparty calculation parameters, carrying the
 * notFoundMultipartyCalculationParameter code and the model id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到多方计算参数
 */
public class MultipartyCalculationParameterNotFoundException extends ProducerServiceException {
    public MultipartyCalculationParameterNotFoundException(String modelId) {
        super(BizStatusCode.notFoundMultipartyCalculationParameter, modelId);
    }
}
