/*
 * DataContract rebuilt from a RedisDataContractPo read out of Redis. The constructor turns the
 * stored producer and multi-calculation arrays into domain objects once, and every other getter
 * reads straight from the po. getRepository returns the RedisDataContractRepository that loaded
 * it, so transactions on this contract are routed back through the Redis layer.
 */
package org.brivobex.producer.server.domain.contract.redis;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.DataProducer;
import org.brivobex.producer.server.domain.contract.MultiCalcArgument;

final class RedisDataContract implements DataContract {

    RedisDataContract(RedisDataContractPo po
            , RedisDataContractRepository repository){
        this.po=po;
        this.repository=repository;
        this.producers=this.ensureProducers(po);
        this.arguments=this.ensureArgs(po);
    }

    /**
     * A missing array becomes the shared empty array and null entries are dropped, so a stored [a,
     * null, b] yields two arguments. The constructor arguments follow MultiCalcArgument's order:
     * output name, expression, input name, input type.
     */
    private MultiCalcArgument[] ensureArgs(RedisDataContractPo po) {
        RedisMultiCalcArgumentPo[] pos=po.multiCalcArgs;
        if(Objects.isNull(pos)){
            return emptyMultiCalcArguments;
        }

        return Arrays.stream(pos)
                .filter(Objects::nonNull)
                .map(d->new MultiCalcArgument(d.outputName,d.expr,d.inputName,d.inputType))
                .toArray(MultiCalcArgument[]::new);
    }

    /**
     * Same null handling as ensureArgs: no array gives the shared empty array and null elements
     * are skipped; each remaining po is wrapped, not copied, in a DataProducerVo.
     */
    private DataProducer[] ensureProducers(RedisDataContractPo po) {
        RedisDataProducerPo[] pos=po.producers;
        if(Objects.isNull(pos)){
            return emptyProducers;
        }

        return Arrays.stream(pos)
                .filter(Objects::nonNull)
                .map(DataProducerVo::new)
                .toArray(DataProducer[]::new);
    }

    private final RedisDataContractPo po;
    private final DataProducer[] producers;
    private final MultiCalcArgument[] arguments;
    private final RedisDataContractRepository repository;

    @Override
    public String getContractId() {
        return po.contractId;
    }

    @Override
    public DataProducer[] getProducers() {
        return producers;
    }

    @Override
    public boolean isRequiredModelCalculation() {
        return po.requiredModelCalculation;
    }

    @Override
    public String getJarResourceSha1Digest() {
        return po.jarResourceSha1Digest;
    }

    @Override
    public String getJarResourceUrl() {
        return po.jarResourceUrl;
    }

    /**
     * Returned as stored with no default, so a record saved without data set ids gives null here,
     * unlike the producer and argument arrays.
     */
    @Override
    public int[] getDataSetIds() {
        return po.dataSetIds;
    }

    @Override
    public boolean isRequiredMultiCalculation() {
        return po.requiredMulti;
    }

    @Override
    public MultiCalcArgument[] getMultiCalculationArguments() {
        return arguments;
    }

    @Override
    public int getMinimumMultiCalculationServerSize() {
        return po.minimumServerSize;
    }

    @Override
    public String getAnonymousField() {
        return po.anonymousField;
    }

    @Override
    public int getMinimumObfuscateSize() {
        return po.obfuscateSize;
    }

    @Override
    public DataContractRepository getRepository() {
        return repository;
    }

    private static final DataProducer[] emptyProducers=new DataProducer[0];
    private static final MultiCalcArgument[] emptyMultiCalcArguments=new MultiCalcArgument[0];
}
