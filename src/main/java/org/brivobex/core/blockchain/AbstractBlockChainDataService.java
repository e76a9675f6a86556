/*
 * Base for block chain readers keyed by Long block numbers, reusing the generic data-context
 * service.
 */
package org.brivobex.core.blockchain;

import org.brivobex.core.data.AbstractDataContextService;

/**
 * 区块链的抽象数据处理服务；
 *
 */
public abstract class AbstractBlockChainDataService<Data extends BlockContext>
        extends AbstractDataContextService<Long, Data>
        implements BlockChainDataService<Data> {

    @Override
    public final void exec(long blockNumber) {
        // Passes itself as the reader for this block, and final keeps subclasses from changing
        // this.
        super.exec(blockNumber, this);
    }
}
