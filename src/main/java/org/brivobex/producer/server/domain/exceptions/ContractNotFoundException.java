/*
 * Domain exception for a valid contract that was not found, carrying the notFoundContract code and
 * the contract id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到有效的合约
 */
public class ContractNotFoundException extends ProducerServiceException {
    public ContractNotFoundException(String contractId) {
        super(BizStatusCode.notFoundContract, contractId);
    }
}
