/*
 * Error for a transaction that cannot be used; the caller's detail follows the fixed prefix with
 * no separator.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 不可用事务异常
 */
public class TransactionUnavailableException extends ProducerServiceException {
    private static final long serialVersionUID = -5025537781777520820L;

    public TransactionUnavailableException() {
        // The fixed text alone.
        this("");
    }

    public TransactionUnavailableException(String message) {
        super("交易不可用！" + message);
    }
}
