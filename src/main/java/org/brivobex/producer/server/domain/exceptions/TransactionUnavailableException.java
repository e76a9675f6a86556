/*
 * Domain exception for a transaction that cannot be used, carrying the unavailableTransaction code
 * with either a text detail or a cause.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:交易不可用
 */
public class TransactionUnavailableException extends ProducerServiceException {
    public TransactionUnavailableException(String transaction) {
        super(BizStatusCode.unavailableTransaction, transaction);
    }

    /**
     * Builds the same "id in scope" text as TransactionNotFoundException.
     */
    public TransactionUnavailableException(String transactionId, String scope) {
        this(transactionId + " in " + scope);
    }

    public TransactionUnavailableException(Throwable cause) {
        super(BizStatusCode.unavailableTransaction, cause);
    }
}
