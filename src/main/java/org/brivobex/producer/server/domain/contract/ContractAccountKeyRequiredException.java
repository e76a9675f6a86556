/*
 * Thrown by EosContractResolver.ensureAccountKey when the configured private key is null, empty or
 * whitespace; the message is fixed.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约账户 key 不存在异常
 */
public class ContractAccountKeyRequiredException extends ProducerServiceException {
    private static final long serialVersionUID = -8353598552492897799L;

    public ContractAccountKeyRequiredException() {
        super("合约账户 key 不存在！");
    }
}
