/*
 * Error whose message is the fixed unsupported-contract text followed directly by the caller's
 * detail, with no separator.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约不支持异常
 */
public class DataContractUnsupportedException extends ProducerServiceException {
    private static final long serialVersionUID = -6138369785404304449L;

    public DataContractUnsupportedException(String message) {
        super("合约不支持！" + message);
    }
}
