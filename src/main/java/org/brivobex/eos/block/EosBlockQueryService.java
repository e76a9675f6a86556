/*
 * Reads blocks over an EosClient, either supplied or built from a node URL, and turns them into
 * EosBlockObject values. Each read first asks for chain info to check that the block is at or
 * below the head, then fetches it.
 */
package org.brivobex.eos.block;

import org.brivobex.core.blockchain.AbstractBlockChainDataService;
import org.brivobex.eos.domain.ChainInfo;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;

public class EosBlockQueryService extends AbstractBlockChainDataService<EosBlockObject> {
    private final EosClient client;

    public EosBlockQueryService(EosClient client) {
        this.client = client;
    }

    public EosBlockQueryService(String url) {
        EosApi api = new EosApiImpl(url);
        this.client = new DefaultEosClient(api);
    }

    @Override
    public EosBlockObject read(Long blockNumber) {
        // With head 100, read(101) gives null and read(100) fetches; a null blockNumber fails on
        // unboxing.
        if (exists(blockNumber)) {
            return doRead(blockNumber);
        }
        return null;
    }

    /**
     * Any exception from the fetch or the conversion is swallowed and yields EMPTY, so null means
     * beyond the head and EMPTY means the read failed.
     */
    private EosBlockObject doRead(long blockNumber) {
        try {
            BlockInfo info = client.getBlock(blockNumber);
            return new EosBlockObject(info);
        } catch (Exception ignore) {
        }
        return EosBlockObject.EMPTY;
    }

    protected final boolean exists(long blockNumber) {
        ChainInfo info = client.getChainInfo();
        return info.getHeadBlockNum() >= blockNumber;
    }

    @Override
    public EosBlockObject getCurrentBlock() {
        ChainInfo info = client.getChainInfo();
        return doRead(info.getHeadBlockNum());
    }
}
