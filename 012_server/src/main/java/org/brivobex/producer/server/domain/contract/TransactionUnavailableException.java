package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 不可用事务异常
 */
public class TransactionUnavailableException extends ProducerServiceException {
    private static final long serialVersionUID = -5025537781777520820L;

    public TransactionUnavailableException() {
        // Passing null gives a message of the fixed text followed by "null", because of string
        // concatenation.
        this(null);
    }

    public TransactionUnavailableException(String message) {
        super("交易不可用！" + message);
    }
}
