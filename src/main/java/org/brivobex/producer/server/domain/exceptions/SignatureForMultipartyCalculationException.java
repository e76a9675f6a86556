/*
 * Domain exception for a failed signature in a multiparty calculation, carrying the
 * failedToSignatureForMultipartyCalculation code and the underlying exception.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:多方计算签名异常
 */
public class SignatureForMultipartyCalculationException extends ProducerServiceException {
    public SignatureForMultipartyCalculationException(Exception e) {
        super(BizStatusCode.failedToSignatureForMultipartyCalculation, e);
    }
}
