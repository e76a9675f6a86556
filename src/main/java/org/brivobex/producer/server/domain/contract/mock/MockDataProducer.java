/*
 * Minimal DataProducer that carries only a service URL; it reports no account name and no public
 * key, and always reports itself as authorized.
 */
package org.brivobex.producer.server.domain.contract.mock;

import org.brivobex.producer.server.domain.contract.DataProducer;

final class MockDataProducer implements DataProducer {

    private final String serviceUrl;
    private final String acc;

    /**
     * The URL is stored exactly as MockDataContract's split produced it, without trimming.
     */
    MockDataProducer(String serviceUrl){
        this.serviceUrl=serviceUrl;
        this.acc="mock";
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public String getServiceUri() {
        return serviceUrl;
    }

    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public boolean isAuth() {
        return true;
    }
}
