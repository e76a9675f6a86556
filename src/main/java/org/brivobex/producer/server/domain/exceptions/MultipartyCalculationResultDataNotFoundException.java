/*
 * Domain exception for missing multiparty calculation result data, carrying the
 * notFoundMultipartyCalculationResultData code and the link id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到多方计算结果数据
 */
public class MultipartyCalculationResultDataNotFoundException extends ProducerServiceException {
    public MultipartyCalculationResultDataNotFoundException(String linkId) {
        super(BizStatusCode.notFoundMultipartyCalculationResultData, linkId);
    }
}
