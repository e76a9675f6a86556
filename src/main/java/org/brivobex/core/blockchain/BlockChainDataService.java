package org.brivobex.core.blockchain;

import org.brivobex.core.data.DataContextService;

/**
 * 区块链数据读取服务；
 *
 */
public interface BlockChainDataService<Data extends BlockContext>
        extends BlockContextReader<Data>, DataContextService<Long, Data> {

    /**
     * 查询当前的块数据；
     *
     * @return 返回当前块数据；
     */
    Data getCurrentBlock();

    /**
     * 获取下一个区块的Id索引；
     *
     * @param currentIn 当前索引；
     * @return 返回下一个索引；
     */
    @Override
    default Long next(Long currentIn) {
        // Block numbers advance by one; a null current value throws on unboxing.
        return currentIn + 1;
    }

    /**
     * 指定读取某一个块数据；
     *
     * @param blockNumber 区块编号；
     */
    default void exec(long blockNumber) {
        exec(blockNumber, this);
    }
}
