/*
 * Domain exception for a credit query that timed out, carrying the creditProofTimeout code and the
 * credit report id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:查询授信超时
 */
public class CreditProofQueryTimeoutException extends ProducerServiceException {
    public CreditProofQueryTimeoutException(String creditReportId) {
        super(BizStatusCode.creditProofTimeout, creditReportId);
    }
}
