/*
 * Domain exception for an undefined transaction id, using the fixed msgTransactionIdIsUndefined
 * text and no status code.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizConstants;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:交易 Id 未定义
 */
public class TransactionIdUndefinedException extends ProducerServiceException {
    public TransactionIdUndefinedException() {
        super(BizConstants.msgTransactionIdIsUndefined);
    }
}
