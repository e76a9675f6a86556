/*
 * Flat copy of a DataProducer's four values, stored in Redis inside RedisDataContractPo;
 * DataProducerVo reads these fields back. The no-argument constructor leaves them at their
 * defaults.
 */
package org.brivobex.producer.server.domain.contract.redis;

import org.brivobex.producer.server.domain.contract.DataProducer;

final class RedisDataProducerPo {

    RedisDataProducerPo(DataProducer producer){
        this.accountName=producer.getAccountName();
        this.publicKey=producer.getPublicKey();
        this.serviceUri=producer.getServiceUri();
        this.auth=producer.isAuth();
    }

    public RedisDataProducerPo(){}

    public String accountName;
    public String publicKey;
    public String serviceUri;
    public boolean auth;
}
