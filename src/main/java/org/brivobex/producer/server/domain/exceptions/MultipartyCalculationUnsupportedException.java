/*
 * Domain exception for a channel that does not support multiparty calculation, carrying the
 * unsupportedMultipartyCalculation code and the channel id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:不支持多方计算
 */
public class MultipartyCalculationUnsupportedException extends ProducerServiceException {
    public MultipartyCalculationUnsupportedException(String channelId) {
        super(BizStatusCode.unsupportedMultipartyCalculation, channelId);
    }
}
