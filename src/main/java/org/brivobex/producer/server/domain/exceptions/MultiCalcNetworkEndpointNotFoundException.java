/*
 * Domain exception for a missing multiparty calculation network endpoint, carrying the
 * notFoundMultipartyCalculationParticipant code and the endpoint id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到多方计算网络端点
 */
public class MultiCalcNetworkEndpointNotFoundException extends ProducerServiceException {
    public MultiCalcNetworkEndpointNotFoundException(String endpointId) {
        super(BizStatusCode.notFoundMultipartyCalculationParticipant, endpointId);
    }
}
