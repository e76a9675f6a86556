package org.brivobex.utils.rpc;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.brivobex.utils.rpc.parser.RpcParser;

/**
 * Keeps the services in a concurrent map, so they can be bound and unbound while calls run.
 * {@link #getService(String)} returns null for an unknown name; 012's subclass refuses instead.
 */
public class DefaultRpcServiceCollection implements RpcServiceCollection {
    private final DefaultRpcServiceBuilder builder;
    /**
     * Keyed by the interface's full class name, the same text a client sends as "service"; put
     * replaces any earlier entry, so adding an interface again rebinds it.
     */
    private final Map<String, RpcServiceMeta> services = new ConcurrentHashMap<>();

    public DefaultRpcServiceCollection(final DefaultRpcServiceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void addService(final Object serviceInstance, final Class<?> serviceInterface, final RpcParser<?>... parsers) {
        // build runs before put, so a failing build (as for a plain Object under Calc in the test)
        // leaves any earlier registration untouched.
        services.put(serviceInterface.getName(), builder.build(serviceInstance, serviceInterface, parsers));
    }

    @Override
    public void removeService(final Class<?> serviceInterface) {
        services.remove(serviceInterface.getName());
    }

    @Override
    public RpcServiceMeta getService(final String name) {
        // ConcurrentHashMap.get throws on a null key, so null is answered here as "not
        // registered".
        if (Objects.isNull(name)) {
            return null;
        }
        return services.get(name);
    }
}
