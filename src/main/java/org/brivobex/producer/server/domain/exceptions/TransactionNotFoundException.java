/*
 * Domain exception for a valid transaction that was not found, carrying the notFoundTransaction
 * code and a text detail.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到有效的交易
 */
public class TransactionNotFoundException extends ProducerServiceException {
    public TransactionNotFoundException(String transaction) {
        super(BizStatusCode.notFoundTransaction, transaction);
    }

    /**
     * Joins id and scope, so id t1 in scope s1 gives "t1 in s1".
     */
    public TransactionNotFoundException(String transactionId, String scope) {
        this(transactionId + " in " + scope);
    }
}
