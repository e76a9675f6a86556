/*
 * Domain exception for a missing multiparty calculation service factory, carrying the
 * notFoundMultiCalculationFactory code and the channel id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到多方计算服务工厂
 */
public class MultiCalculationFactoryNotFoundException extends ProducerServiceException {
    public MultiCalculationFactoryNotFoundException(String channelId) {
        super(BizStatusCode.notFoundMultiCalculationFactory, channelId);
    }
}
