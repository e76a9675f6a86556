/*
 * Domain exception for an unknown trade mode, carrying the unSupportedTransactionMode code and the
 * mode value as text.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:交易模式不支持
 */
public class TransactionModeUnSupportedException extends ProducerServiceException {
    public TransactionModeUnSupportedException(String modeId) {
        super(BizStatusCode.unSupportedTransactionMode, modeId);
    }
}
