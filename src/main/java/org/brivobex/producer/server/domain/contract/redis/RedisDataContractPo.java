/*
 * Flat, field-for-field record of a DataContract, stored in Redis under the contract key. The copy
 * constructor snapshots a contract's values and converts producers and multi-calculation arguments
 * into their own po types; the no-argument constructor leaves every field at its default so the
 * fields can be set one by one.
 */
package org.brivobex.producer.server.domain.contract.redis;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.producer.server.domain.contract.DataContract;

final class RedisDataContractPo {

    public RedisDataContractPo(){}
    RedisDataContractPo(DataContract contract){
        this.contractId=contract.getContractId();
        // getProducers() and getMultiCalculationArguments() must not return null, because
        // Arrays.stream throws NullPointerException on a null array; null elements inside them are
        // dropped.
        this.producers=Arrays.stream(contract.getProducers())
                .filter(Objects::nonNull)
                .map(RedisDataProducerPo::new)
                .toArray(RedisDataProducerPo[]::new);
        this.anonymousField=contract.getAnonymousField();
        this.obfuscateSize=contract.getMinimumObfuscateSize();
        this.requiredMulti=contract.isRequiredMultiCalculation();
        this.multiCalcArgs=Arrays.stream(contract.getMultiCalculationArguments())
                .filter(Objects::nonNull)
                .map(RedisMultiCalcArgumentPo::new)
                .toArray(RedisMultiCalcArgumentPo[]::new);
        this.requiredModelCalculation=contract.isRequiredModelCalculation();
        this.jarResourceSha1Digest=contract.getJarResourceSha1Digest();
        this.jarResourceUrl=contract.getJarResourceUrl();
        // The array reference is kept, not copied, so this record shares the array with the source
        // contract.
        this.dataSetIds=contract.getDataSetIds();
        this.minimumServerSize=contract.getMinimumMultiCalculationServerSize();
    }

    public String contractId;
    public RedisDataProducerPo[] producers;
    public String anonymousField;
    public int obfuscateSize;
    public boolean requiredMulti;
    public RedisMultiCalcArgumentPo[] multiCalcArgs;
    public boolean requiredModelCalculation;
    public String jarResourceSha1Digest;
    public String jarResourceUrl;
    public int[] dataSetIds;
    public int minimumServerSize;
}
