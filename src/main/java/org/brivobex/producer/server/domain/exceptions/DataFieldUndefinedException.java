/*
 * Domain exception for input data that a multiparty calculation channel needs but was not loaded,
 * carrying the notFoundMultipartyCalculationInput code and the field.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有加载多方计算的通道要求发送的数据
 */
public class DataFieldUndefinedException extends ProducerServiceException {
    public DataFieldUndefinedException(String field) {
        super(BizStatusCode.notFoundMultipartyCalculationInput, field);
    }
}
