package org.brivobex.utils.rpc;

/**
 * Supplies the access token put into every call the client sends.
 */
@FunctionalInterface
public interface RpcServiceTokenBuilder {
    /**
     * A null token is allowed on the wire and signs as an empty line.
     */
    String buildToken();
}
