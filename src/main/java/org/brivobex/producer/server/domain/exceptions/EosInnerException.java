/*
 * Wraps an internal blockchain error as the cause, passing no status code or message of its own to
 * the base class.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 区块链 Eos 内部异常
 */
public class EosInnerException extends ProducerServiceException {
    private static final long serialVersionUID = -6833370016767422501L;

    public EosInnerException(Throwable cause) {
        super(cause);
    }
}
