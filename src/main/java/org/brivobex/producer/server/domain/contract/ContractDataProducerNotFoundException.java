/*
 * Raised by DataProducerEosContractResolver when the contract's providers table returns no rows;
 * the contract id is appended to the fixed text.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约中无数据生产者异常
 */
public class ContractDataProducerNotFoundException extends ProducerServiceException {
    private static final long serialVersionUID = 1001151244390149100L;

    public ContractDataProducerNotFoundException(String message) {
        super("无签约数据生产者！" + message);
    }
}
