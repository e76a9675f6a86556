/*
 * Adds a per-account public-key lookup to the data repository contract, plus a static accessor
 * that returns the Spring-managed implementation.
 */
package org.brivobex.producer.server.domain.data;

import org.brivobex.producer.server.util.SpringUtils;

// 区块链数据仓库接口
public interface BlockChainDataRepository extends DataRepository {

    String getPublicKey(String account);

    static BlockChainDataRepository defaultRepository() {
        return SpringUtils.getBean(BlockChainDataRepository.class);
    }

}
