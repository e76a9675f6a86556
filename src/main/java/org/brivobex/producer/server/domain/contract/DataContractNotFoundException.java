/*
 * Error whose message is the fixed not-found text followed directly by the caller's detail, with
 * no separator between them.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约不存在异常
 */
public class DataContractNotFoundException extends ProducerServiceException {
    private static final long serialVersionUID = 2827345568916552448L;

    public DataContractNotFoundException(String message) {
        super("未发现指定的合约！" + message);
    }
}
