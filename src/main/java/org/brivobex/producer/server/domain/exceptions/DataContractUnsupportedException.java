/*
 * Domain exception for an unsupported contract. Its message is fixed text with the contract name
 * appended, and no status code is given.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:合约不支持
 */
public class DataContractUnsupportedException extends ProducerServiceException {
    private static final long serialVersionUID = -6138369785404304449L;

    public DataContractUnsupportedException(String dataContractName) {
        super("合约不支持！" + dataContractName);
    }
}
