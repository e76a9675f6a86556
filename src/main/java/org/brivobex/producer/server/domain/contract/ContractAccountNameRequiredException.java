/*
 * Thrown by EosContractResolver.ensureAccountName when the configured account name is null, empty
 * or whitespace; the message is fixed.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约账户不存在
 */
public class ContractAccountNameRequiredException extends ProducerServiceException {
    private static final long serialVersionUID = -741374099467873737L;

    public ContractAccountNameRequiredException() {
        super("合约账户名称不存在！");
    }
}
