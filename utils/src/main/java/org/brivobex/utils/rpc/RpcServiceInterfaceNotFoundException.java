package org.brivobex.utils.rpc;

/**
 * No service is registered under the requested name.
 */
public class RpcServiceInterfaceNotFoundException extends RpcException {
    private static final long serialVersionUID = -4400930420907361874L;

    /**
     * The name is appended as given; a null name shows as "null".
     */
    public RpcServiceInterfaceNotFoundException(final String serviceName) {
        super("RPC 服务接口不存在! " + serviceName);
    }
}
