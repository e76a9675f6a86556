package org.brivobex.utils.rpc;

/**
 * Makes client proxies for RPC service interfaces.
 */
public interface RpcServiceFactory {

    /**
     * @return a proxy implementing the interface, whose {@link RpcMethod} methods are called
     * remotely.
     */
    <T> T newInstance(Class<T> serviceInterface);
}
