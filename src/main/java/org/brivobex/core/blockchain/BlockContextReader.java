package org.brivobex.core.blockchain;

import org.brivobex.core.data.DataContextReader;

/**
 * 区块链块数据读取接口；
 *
 */
public interface BlockContextReader<Data extends BlockContext> extends DataContextReader<Long, Data> {
}
