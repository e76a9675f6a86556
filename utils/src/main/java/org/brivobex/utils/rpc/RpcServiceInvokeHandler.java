package org.brivobex.utils.rpc;

import java.lang.reflect.Method;

/**
 * Carries out the calls made on a client proxy (see {@link DefaultRpcServiceFactory}).
 */
public interface RpcServiceInvokeHandler {

    /**
     * @param args the arguments, an empty array for none.
     * @return the result, null for void.
     */
    Object invoke(RpcServiceInfo serviceInfo, Method method, Object[] args);
}
