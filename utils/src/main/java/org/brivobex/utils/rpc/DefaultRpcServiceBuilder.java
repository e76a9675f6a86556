/*
 * Turns a service instance and its interface into a lookup object for the server. build keys the
 * service's own parsers by the class they produce, then wraps each RpcMethod method of the
 * interface in a MethodMeta. ServiceMeta.getMethod picks a method by name, return type and
 * parameter type names. MethodMeta.invoke parses each text value with the matching parser and
 * calls the method reflectively on the instance. All methods of one service share that parser map,
 * and it is consulted before the builder's factory.
 */
package org.brivobex.utils.rpc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

/**
 * Describes a service by reflection over its interface: the interface's {@link RpcMethod}
 * methods, its own and inherited, become callable. Argument text is parsed with the service's own
 * parsers first, then with the builder's factory.
 */
public class DefaultRpcServiceBuilder {
    private final RpcParserFactory parserFactory;

    public DefaultRpcServiceBuilder(final RpcParserFactory parserFactory) {
        this.parserFactory = parserFactory;
    }

    /**
     * @throws RpcException when the type is not an interface or the instance does not implement it.
     */
    public RpcServiceMeta build(final Object serviceInstance, final Class<?> serviceInterface, final RpcParser<?>... parsers) {
        // A class type, an instance of another type, or a null instance (isInstance gives false)
        // is refused here rather than at the first call.
        if (!serviceInterface.isInterface() || !serviceInterface.isInstance(serviceInstance)) {
            throw new RpcException(String.format("RPC 服务实例未实现接口 %s!", serviceInterface.getName()));
        }
        Map<Class<?>, RpcParser<?>> own = new HashMap<>();
        // A null varargs array is accepted and null entries are skipped. Keys use the same
        // ensureClass form that findParser looks up, and a later parser for the same class
        // replaces an earlier one.
        if (Objects.nonNull(parsers)) {
            Arrays.stream(parsers)
                    .filter(Objects::nonNull)
                    .forEach(p -> own.put(ClassUtils.ensureClass(p.getReturnType()), p));
        }
        // getMethods includes public methods inherited from super-interfaces, so annotated methods
        // declared there are exposed too.
        List<RpcMethodMeta> methods = Arrays.stream(serviceInterface.getMethods())
                .filter(RpcTypes::isRpcMethod)
                .map(m -> new MethodMeta(serviceInstance, m, own))
                .collect(Collectors.toList());
        return new ServiceMeta(serviceInterface.getName(), methods);
    }

    private static final class ServiceMeta implements RpcServiceMeta {
        private final String name;
        private final List<RpcMethodMeta> methods;

        ServiceMeta(final String name, final List<RpcMethodMeta> methods) {
            this.name = name;
            this.methods = methods;
        }

        /**
         * Same name, a return type and as many parameter types as the method has, each matching.
         */
        @Override
        public RpcMethodMeta getMethod(final String methodName, final String returnType, final String[] parameterTypes) {
            // A null list is treated as empty, so it matches only a no-argument method.
            String[] types = Objects.isNull(parameterTypes) ? new String[0] : parameterTypes;
            for (RpcMethodMeta meta : methods) {
                // The cast holds because build fills the list only with MethodMeta.
                Method m = ((MethodMeta) meta).method;
                if (m.getName().equals(methodName)
                        && RpcTypes.matches(m.getReturnType(), returnType)
                        && matches(m.getParameterTypes(), types)) {
                    return meta;
                }
            }
            throw new RpcException(String.format("RPC 服务函数不存在! %s.%s(%s) : %s",
                    name, methodName, String.join(", ", types), returnType));
        }

        private static boolean matches(final Class<?>[] types, final String[] names) {
            // Lengths are compared first, so a call with one argument too many or too few matches
            // no overload.
            if (types.length != names.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                if (!RpcTypes.matches(types[i], names[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final class MethodMeta implements RpcMethodMeta {
        private final Object instance;
        private final Method method;
        private final Map<Class<?>, RpcParser<?>> parsers;

        MethodMeta(final Object instance, final Method method, final Map<Class<?>, RpcParser<?>> parsers) {
            this.instance = instance;
            this.method = method;
            this.parsers = parsers;
        }

        @Override
        public Object invoke(final RpcParameterValue[] parameters) {
            // Null entries are dropped before counting: two entries with one null count as one
            // value, which then must fit a one-parameter method.
            RpcParameterValue[] values = Objects.isNull(parameters)
                    ? new RpcParameterValue[0]
                    : Arrays.stream(parameters).filter(Objects::nonNull).toArray(RpcParameterValue[]::new);
            Class<?>[] types = method.getParameterTypes();
            if (values.length != types.length) {
                throw new RpcException(String.format("RPC 参数个数不匹配! %s 需要 %d 个, 收到 %d 个",
                        method.getName(), types.length, values.length));
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Each parser gets only the value text; the sent valueType is not consulted here.
                args[i] = findParser(types[i]).parse(values[i].getValue());
            }
            try {
                return method.invoke(instance, args);
            } catch (InvocationTargetException wrapper) {
                Throwable cause = wrapper.getCause();
                // Unchecked exceptions and errors thrown by the method are rethrown unwrapped, so
                // the caller sees the method's own exception; only checked ones become
                // RpcInvokeException.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RpcInvokeException(cause);
            } catch (IllegalAccessException | IllegalArgumentException cause) {
                // Access and argument failures of the reflective call itself are wrapped the same
                // way.
                throw new RpcInvokeException(cause);
            }
        }

        private RpcParser<?> findParser(final Class<?> type) {
            // The service's own parser wins over the factory's; with neither, the call fails
            // before the method runs.
            RpcParser<?> parser = parsers.get(ClassUtils.ensureClass(type));
            if (Objects.isNull(parser)) {
                parser = parserFactory.getParser(type);
            }
            if (Objects.isNull(parser)) {
                throw new RpcException("数据转换处理器不存在! " + type.getName());
            }
            return parser;
        }
    }
}
