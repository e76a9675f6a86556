/*
 * Domain exception for a badly formatted credit proof, carrying the creditProofFormatInvalid code
 * and the credit report id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:授信证明格式错误
 */
public class CreditProofFormatFailedException extends ProducerServiceException {
    public CreditProofFormatFailedException(String creditReportId) {
        super(BizStatusCode.creditProofFormatInvalid, creditReportId);
    }
}
