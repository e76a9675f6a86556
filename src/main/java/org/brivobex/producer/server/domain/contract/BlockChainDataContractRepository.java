package org.brivobex.producer.server.domain.contract;

/**
 * 区块链合约知识库
 */
public interface BlockChainDataContractRepository extends DataContractRepository {
}
