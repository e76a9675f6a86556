package org.brivobex.utils.rpc;

import org.brivobex.utils.rpc.parser.RpcParser;

/**
 * The services a server exposes over RPC, by the full class name of their interface.
 */
public interface RpcServiceCollection {

    /**
     * Registers the instance under the interface's name, replacing any service registered under
     * that name.
     *
     * @param parsers parsers for this service's parameter types, used before the shared ones.
     */
    void addService(Object serviceInstance, Class<?> serviceInterface, RpcParser<?>... parsers);

    /**
     * Drops whatever is registered under the interface's name; an unregistered interface is not an
     * error.
     */
    void removeService(Class<?> serviceInterface);

    /**
     * @return the service, or null when none is registered under the name.
     */
    RpcServiceMeta getService(String name);
}
