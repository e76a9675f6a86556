package org.brivobex.utils.rpc;

/**
 * The service a client proxy stands for: its interface, and the name it is called by on the
 * server (the interface's full class name).
 */
public final class RpcServiceInfo {
    private final Class<?> serviceInterface;

    public RpcServiceInfo(final Class<?> serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    public Class<?> getServiceInterface() {
        return serviceInterface;
    }

    /**
     * Read from the interface on each call, so it always equals the Class.getName() key the server
     * registers under.
     */
    public String getName() {
        return serviceInterface.getName();
    }
}
