/*
 * EOS-backed DataContract that loads its data from the chain when it is constructed, through four
 * shared resolvers, and then answers the interface from the stored results. The constructor stores
 * the id, client and repository first, because each resolver reads them back from this partly
 * built object. Info, producers, model context and multi-party context are then resolved in that
 * order, and an exception from any resolver aborts construction. Model and multi-party getters
 * delegate to their contexts, and the anonymous settings come from the info.
 */
package org.brivobex.producer.server.domain.contract.eos;

import org.brivobex.eos.rpc.EosClient;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.DataProducer;
import org.brivobex.producer.server.domain.contract.MultiCalcArgument;

/**
 * eos 合约
 */
final class EosDataContract implements DataContract {
    private final static DataProducerEosContractResolver producerResolver = DataProducerEosContractResolver.defaultResolver;
    private final static EosContractInfoResolver infoResolver = EosContractInfoResolver.defaultResolver;
    private final static ModelCalcContextEosContractResolver modelResolver = ModelCalcContextEosContractResolver.defaultResolver;
    private final static MultiCalcContextEosContractResolver multiResolver = MultiCalcContextEosContractResolver.defaultResolver;

    private final String contractId;
    private final EosClient client;
    private final EosDataContractRepository repository;
    private final EosContractInfo info;
    private final EosModelCalcContext model;
    private final EosMultiCalcContext multi;
    private final DataProducer[] producers;

    EosDataContract(String contractId, EosClient client, EosDataContractRepository repository) {
        this.contractId = contractId;
        this.client = client;
        this.repository = repository;

        // Resolvers receive this before construction ends and call getContractId and getClient on
        // it, so these calls must stay after the three assignments above.
        this.info = infoResolver.resolveData(this);
        // A contract whose providers table is empty throws ContractDataProducerNotFoundException
        // here, even after its info resolved successfully.
        this.producers = producerResolver.resolveData(this);
        this.model = modelResolver.resolveData(this);
        this.multi = multiResolver.resolveData(this);
    }

    @Override
    public String getContractId() {
        return this.contractId;
    }

    @Override
    public DataProducer[] getProducers() {
        return this.producers;
    }

    @Override
    public boolean isRequiredModelCalculation() {
        return this.model.isRequiredCalculation();
    }

    @Override
    public String getJarResourceSha1Digest() {
        return this.model.getResourceJarSha1Digest();
    }

    @Override
    public String getJarResourceUrl() {
        return this.model.getResourceJarUrl();
    }

    @Override
    public int[] getDataSetIds() {
        return this.model.getDataSetIds();
    }

    @Override
    public boolean isRequiredMultiCalculation() {
        return this.multi.isRequiredMulti();
    }

    @Override
    public MultiCalcArgument[] getMultiCalculationArguments() {
        return this.multi.getMultiCalcArgs();
    }

    @Override
    public int getMinimumMultiCalculationServerSize() {
        return this.multi.getMinimumSize();
    }

    @Override
    public String getAnonymousField() {
        return this.info.getAnonymousField();
    }

    @Override
    public int getMinimumObfuscateSize() {
        return this.info.getObfuscateSize();
    }

    @Override
    public DataContractRepository getRepository() {
        return repository;
    }

    /**
     * @return eos client
     */
    EosClient getClient() {
        // Package-private accessor that the resolvers use to run their table and account queries
        // for this contract.
        return this.client;
    }

    /**
     * @return info
     */
    EosContractInfo getInfo() {
        return this.info;
    }
}
