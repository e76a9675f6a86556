package org.brivobex.utils.rpc;

/**
 * A registered service: an instance exposed under one interface.
 */
public interface RpcServiceMeta {

    /**
     * The {@link RpcMethod} method with this name, return type and parameter types; type names
     * as in {@link RpcTypes#matches}.
     *
     * @throws RpcException when the service has no such method.
     */
    RpcMethodMeta getMethod(String name, String returnType, String[] parameterTypes);
}
