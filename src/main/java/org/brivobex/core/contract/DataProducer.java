/*
 * Describes one resource producer by account, public key and service address. The nested Producer
 * class has no setters, so its values come only from the three-argument constructor, and the
 * no-argument constructor leaves all three null.
 */
package org.brivobex.core.contract;

/**
 * 资源供应者信息
 *
 */
public interface DataProducer {

    /**
     * account name
     */
    String getAccount();

    /**
     * 公钥，modulus
     */
    String getPublicKey();

    /**
     * 服务地址
     */
    String getServiceUri();

    final class Producer implements DataProducer {

        private String account;
        private String publicKey;
        private String serviceUri;

        public Producer() {
        }

        public Producer(String account, String publicKey, String serviceUri) {
            this.account = account;
            this.publicKey = publicKey;
            this.serviceUri = serviceUri;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getPublicKey() { return publicKey; }

        @Override
        public String getServiceUri() { return serviceUri; }
    }
}
