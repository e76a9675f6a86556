package org.brivobex.utils.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

/**
 * Makes JDK dynamic proxies whose calls go to one {@link RpcServiceInvokeHandler}.
 * {@code equals}, {@code hashCode} and {@code toString} are answered locally (identity), and so
 * is a default method that is not an RPC method: this runs the bridge methods that the compiler
 * adds for generic super-interfaces (a call of {@code UploadingService<T>.upload(T)} reaches the
 * annotated {@code upload} of the sub-interface on the proxy).
 */
public class DefaultRpcServiceFactory implements RpcServiceFactory {
    /**
     * The JDK passes null args for a method without parameters, while the handler is promised an
     * empty array; one shared empty array serves every such call.
     */
    private static final Object[] noArgs = new Object[0];

    private final RpcServiceInvokeHandler handler;

    public DefaultRpcServiceFactory(final RpcServiceInvokeHandler handler) {
        this.handler = handler;
    }

    @Override
    public <T> T newInstance(final Class<T> serviceInterface) {
        final RpcServiceInfo info = new RpcServiceInfo(serviceInterface);
        InvocationHandler invocation = (proxy, method, args) -> {
            // Object methods never reach the handler, so a proxy can sit in hash sets or be logged
            // without a remote call.
            if (Object.class.equals(method.getDeclaringClass())) {
                return invokeObjectMethod(info, proxy, method, args);
            }
            // The proxy may hand over the super-interface's abstract method in place of the
            // sub-interface's bridge: look the most specific one up on the service interface.
            Method target = serviceInterface.getMethod(method.getName(), method.getParameterTypes());
            // A non-RPC default method runs on the proxy itself; a non-RPC abstract method still
            // goes to the handler.
            if (target.isDefault() && !RpcTypes.isRpcMethod(target)) {
                return InvocationHandler.invokeDefault(proxy, target, args);
            }
            return handler.invoke(info, method, Objects.isNull(args) ? noArgs : args);
        };
        // The interface's own loader is used because it must be able to see the interface, or
        // proxy creation fails.
        return serviceInterface.cast(Proxy.newProxyInstance(
                serviceInterface.getClassLoader(), new Class<?>[]{serviceInterface}, invocation));
    }

    private static Object invokeObjectMethod(final RpcServiceInfo info, final Object proxy, final Method method, final Object[] args) {
        switch (method.getName()) {
            case "equals":
                // Identity equality: two proxies for the same interface are unequal.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            // A JDK proxy forwards only equals, hashCode and toString from Object, so anything
            // reaching here is toString.
            default:
                return "RpcServiceProxy[" + info.getName() + "]";
        }
    }
}
