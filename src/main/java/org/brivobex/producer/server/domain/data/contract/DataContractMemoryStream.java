/*
 * Serves contracts from a cache through a local map from contract code to cache key. write caches
 * a contract and records its key. get resolves the id through that map; on a miss it asks the
 * dispatcher to load the contract with write as the callback and throws, so only a later get can
 * succeed.
 */
package org.brivobex.producer.server.domain.data.contract;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.domain.data.DataDispatcher;
import org.brivobex.producer.server.domain.exceptions.ContractIdUndefinedException;
import org.brivobex.producer.server.domain.exceptions.ContractNotFoundException;
import org.brivobex.utils.StringUtils;

public class DataContractMemoryStream implements DataContractStream {

    private final DataContractCacheRepository cacheRepository;
    private final DataDispatcher dataDispatcher;

    private final ConcurrentHashMap<String, String> localKeys;

    public DataContractMemoryStream(DataContractCacheRepository cacheRepository, DataDispatcher dataDispatcher) {
        this.cacheRepository = cacheRepository;
        this.dataDispatcher = dataDispatcher;
        this.localKeys = new ConcurrentHashMap<>();
    }

    @Override
    public void write(DataContract contract) {
        String k = contract.getCode();
        String key = this.cacheRepository.put(contract);
        // An empty key from the cache leaves the map unchanged, so the contract cannot be reached
        // through get.
        if (StringUtils.isNullOrEmpty(key)) return;
        this.localKeys.put(k, key);
    }

    @Override
    public DataContract get(String contractId) {
        if (StringUtils.isNullOrEmpty(contractId))
            throw new ContractIdUndefinedException();

        DataContract c = this.resolveContract(contractId);
        if (Objects.isNull(c)) {
            // The load runs asynchronously, so this call still throws; only a later get can see
            // the contract that the dispatcher passes to write.
            this.dataDispatcher.loadContract(contractId, this::write);
            throw new ContractNotFoundException(contractId);
        }
        return c;
    }

    private DataContract resolveContract(String contractId) {
        // The map is keyed by contract code as set in write, so contractId must match that code.
        String key = this.localKeys.get(contractId);
        if (StringUtils.isNullOrEmpty(key)) return null;
        return this.cacheRepository.get(key);
    }

}
