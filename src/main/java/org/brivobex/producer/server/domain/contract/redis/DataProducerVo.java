/*
 * Read-only DataProducer view over a RedisDataProducerPo loaded from Redis; each getter reads the
 * po field on every call, so later changes to the po's public fields show through.
 */
package org.brivobex.producer.server.domain.contract.redis;

import org.brivobex.producer.server.domain.contract.DataProducer;

final class DataProducerVo implements DataProducer {

    DataProducerVo(RedisDataProducerPo po){
        this.po=po;
    }

    private final RedisDataProducerPo po;

    @Override
    public String getAccountName() {
        return po.accountName;
    }

    @Override
    public String getServiceUri() {
        return po.serviceUri;
    }

    @Override
    public String getPublicKey() {
        return po.publicKey;
    }

    @Override
    public boolean isAuth() {
        return po.auth;
    }
}
