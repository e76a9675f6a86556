/*
 * Domain exception for an undefined contract id, using the fixed msgContractIdIsUndefined text and
 * no status code.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizConstants;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:合约 Id 未定义
 */
public class ContractIdUndefinedException extends ProducerServiceException {
    public ContractIdUndefinedException() {
        super(BizConstants.msgContractIdIsUndefined);
    }
}
