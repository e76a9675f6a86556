package org.brivobex.utils.rpc;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.JsonUtils;

/**
 * The rules the client and the server of the RPC layer share: which methods are RPC methods,
 * how a type is named and a value written on the wire.
 */
public final class RpcTypes {
    /**
     * Maps each primitive's name to its wrapper's, e.g. "int" to "java.lang.Integer". It is filled
     * once in the static block and only read afterwards, so a plain HashMap suffices.
     */
    private static final Map<String, String> wrapperNames = new HashMap<>();

    static {
        // void is not listed, so the wire name "void" maps to itself.
        Class<?>[] primitives = {boolean.class, byte.class, char.class, short.class,
                int.class, long.class, float.class, double.class};
        for (Class<?> p : primitives) {
            wrapperNames.put(p.getName(), ClassUtils.ensureClass(p).getName());
        }
    }

    private RpcTypes() {
    }

    /**
     * Annotated with {@link RpcMethod}; a compiler-made bridge method never is one.
     */
    public static boolean isRpcMethod(final Method method) {
        // javac copies a method's annotations onto its bridges; the isBridge check keeps a bridge
        // from passing as an RPC method.
        return !method.isBridge() && method.isAnnotationPresent(RpcMethod.class);
    }

    /**
     * The name a type is sent under: {@link Class#getName()}, a primitive by its wrapper's name
     * ({@code int} as {@code java.lang.Integer}), void as {@code void}.
     */
    public static String typeName(final Class<?> type) {
        return ClassUtils.ensureClass(type).getName();
    }

    /**
     * Whether a wire name stands for the type: its {@link Class#getName()}, a primitive and its
     * wrapper taken as one ({@code int} and {@code java.lang.Integer} both match either).
     */
    public static boolean matches(final Class<?> type, final String name) {
        if (Objects.isNull(name)) {
            return false;
        }
        // typeName already turns a primitive type into its wrapper, so only the wire name is
        // normalised here. For example, type int with name "int" compares "java.lang.Integer" with
        // "java.lang.Integer".
        return typeName(type).equals(wrapperNames.getOrDefault(name, name));
    }

    /**
     * The text a value travels as: its JSON, or null for null.
     */
    public static String encodeValue(final Object value) {
        if (Objects.isNull(value)) {
            return null;
        }
        try {
            return JsonUtils.toString(value);
        } catch (Exception cause) {
            throw new RpcInvokeException(cause);
        }
    }
}
