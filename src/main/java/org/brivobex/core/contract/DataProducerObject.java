/*
 * Mutable DataProducer whose three values are set one by one through setters, as
 * CreditDataContract does while reading providers, or copied from another producer.
 */
package org.brivobex.core.contract;

public class DataProducerObject implements DataProducer {

    private String account;
    private String publicKey;
    private String serviceUri;

    public DataProducerObject() {
    }

    /**
     * Copies the three values once at construction, so later setters on this object do not touch
     * the source; a null argument throws NullPointerException.
     */
    public DataProducerObject(DataProducer producer) {
        this.account = producer.getAccount();
        this.publicKey = producer.getPublicKey();
        this.serviceUri = producer.getServiceUri();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setServiceUri(String serviceUri) {
        this.serviceUri = serviceUri;
    }

    @Override
    public String getAccount() {
        return this.account;
    }

    @Override
    public String getPublicKey() {
        return this.publicKey;
    }

    @Override
    public String getServiceUri() {
        return this.serviceUri;
    }
}
