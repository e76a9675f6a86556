/*
 * Error with a fixed message and a no-argument constructor, for a request that carries no contract
 * id.
 */
package org.brivobex.producer.server.domain.contract;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 合约 id 不存在异常
 */
public class DataContractIdRequiredException extends ProducerServiceException {
    private static final long serialVersionUID = 9110987107556679686L;

    public DataContractIdRequiredException() {
        super("合约 id 不存在！");
    }
}
