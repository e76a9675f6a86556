/*
 * Raised by EosContractInfoResolver when the contract's stats table has no rows or only null rows;
 * the contract id is appended.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约内容未定义异常
 */
public class ContractContextUndefinedException extends ProducerServiceException {
    private static final long serialVersionUID = 7618439621750960831L;

    public ContractContextUndefinedException(String message) {
        super("合约内容不存在！" + message);
    }
}
