package org.brivobex.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ClassUtils {

    private static final Map<Class<?>, Class<?>> wrappers = new HashMap<>();

    static {
        wrappers.put(boolean.class, Boolean.class);
        wrappers.put(byte.class, Byte.class);
        wrappers.put(char.class, Character.class);
        wrappers.put(short.class, Short.class);
        wrappers.put(int.class, Integer.class);
        wrappers.put(long.class, Long.class);
        wrappers.put(float.class, Float.class);
        wrappers.put(double.class, Double.class);
    }

    private ClassUtils() {
    }

    /**
     * Primitive types become their wrapper types; void and every other type are returned as they
     * are.
     */
    public static Class<?> ensureClass(Class<?> type) {
        return wrappers.getOrDefault(type, type);
    }

    /**
     * True when a value of {@code type} can be assigned to {@code target}, that is when it is the
     * same class, a subclass or an implementation of it.
     */
    public static boolean isAssignableFrom(Class<?> type, Class<?> target) {
        // Null in either argument gives false rather than the NullPointerException from
        // Class.isAssignableFrom.
        if (Objects.isNull(type) || Objects.isNull(target)) {
            return false;
        }
        // The call order is reversed, so isAssignableFrom(Integer.class, Number.class) is true. No
        // boxing: int.class against Integer.class is false unless ensureClass is applied first.
        return target.isAssignableFrom(type);
    }

    /**
     * Calls the no-argument constructor.
     */
    public static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        // A missing no-argument constructor gives NoSuchMethodException; an exception from the
        // constructor arrives wrapped in InvocationTargetException.
        return type.getDeclaredConstructor().newInstance();
    }
}
