/*
 * Domain exception for an unknown contract. Its message is fixed text with the contract id
 * appended, and no status code is given.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有发现指定的合约
 */
public class DataContractNotFoundException extends ProducerServiceException {
    private static final long serialVersionUID = 2827345568916552448L;

    public DataContractNotFoundException(String contractId) {
        super("未发现指定的合约！" + contractId);
    }
}
