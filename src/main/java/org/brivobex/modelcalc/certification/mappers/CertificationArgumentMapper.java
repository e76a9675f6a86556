/*
 * Converts a raw calculation argument to the Java type named by a type string. The static getValue
 * upper-cases that string, looks up a supplier in a fixed registry, and hands the value to the
 * shared mapper instance that supplier returns. That mapper returns null unchanged, returns the
 * value itself when isType accepts it, and otherwise delegates to the subclass's parseTo. Unknown
 * type names yield null, but a missing type name is an error.
 */
package org.brivobex.modelcalc.certification.mappers;

import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import org.brivobex.modelcalc.certification.arguments.CalculationFieldTypeNotFoundException;
import org.brivobex.utils.StringUtils;

public abstract class CertificationArgumentMapper<T> {

    /**
     * Keyed by upper-cased type names. Each supplier returns the same singleton mapper, so no
     * mapper is created per call.
     */
    private static final Map<String, Supplier<CertificationArgumentMapper>> argumentMappers = new HashMap<>(32);

    static {

        // Keys are fully qualified class names or primitive names, upper-cased:
        // "JAVA.LANG.STRING", "CHAR", "INT", "JAVA.LANG.INTEGER" and so on.
        argumentMappers.put(String.class.getName().toUpperCase(), () -> CertificationArgumentStringMapper.defaultMapper);
        argumentMappers.put(char.class.getName().toUpperCase(), () -> CertificationArgumentStringMapper.defaultMapper);
        argumentMappers.put(byte.class.getName().toUpperCase(), () -> CertificationArgumentByteMapper.defaultMapper);
        argumentMappers.put(Byte.class.getName().toUpperCase(), () -> CertificationArgumentByteMapper.defaultMapper);
        argumentMappers.put(short.class.getName().toUpperCase(), () -> CertificationArgumentShortMapper.defaultMapper);
        argumentMappers.put(Short.class.getName().toUpperCase(), () -> CertificationArgumentShortMapper.defaultMapper);
        argumentMappers.put(int.class.getName().toUpperCase(), () -> CertificationArgumentIntegerMapper.defaultMapper);
        argumentMappers.put(Integer.class.getName().toUpperCase(), () -> CertificationArgumentIntegerMapper.defaultMapper);
        argumentMappers.put(long.class.getName().toUpperCase(), () -> CertificationArgumentLongMapper.defaultMapper);
        argumentMappers.put(Long.class.getName().toUpperCase(), () -> CertificationArgumentLongMapper.defaultMapper);
        argumentMappers.put(float.class.getName().toUpperCase(), () -> CertificationArgumentFloatMapper.defaultMapper);
        argumentMappers.put(Float.class.getName().toUpperCase(), () -> CertificationArgumentFloatMapper.defaultMapper);
        argumentMappers.put(double.class.getName().toUpperCase(), () -> CertificationArgumentDoubleMapper.defaultMapper);
        argumentMappers.put(Double.class.getName().toUpperCase(), () -> CertificationArgumentDoubleMapper.defaultMapper);
        // A column-style type name that maps to the string mapper.
        argumentMappers.put("VARCHAR", () -> CertificationArgumentStringMapper.defaultMapper);
    }

    /**
     * Lookup ignores case, so "int", "Int" and "INT" all reach the Integer mapper. The cast to T
     * is unchecked, so if the caller expects the wrong type it gets a ClassCastException at its
     * own assignment.
     */
    public static <T> T getValue(Object value, String valueType, String field) {

        // A null or empty type name is an error for the named field, while an unknown non-empty
        // name is not.
        if (StringUtils.isNullOrEmpty(valueType)) {
            throw new CalculationFieldTypeNotFoundException(field);
        }

        Supplier<CertificationArgumentMapper> supplier = argumentMappers.get(valueType.toUpperCase());

        // An unregistered type such as "BOOLEAN" quietly yields null instead of throwing.
        if (Objects.isNull(supplier)) {
            return null;
        }

        return (T) supplier.get().getValue(value);
    }


    private T getValue(Object value) {

        if(Objects.isNull(value)) {
            return null;
        }

        // When isType accepts the value, it is returned uncast. Otherwise parseTo does the
        // conversion.
        if(isType(value)) {
            return (T) value;
        }

        return parseTo(value);
    }

    private boolean isType(Object value) {

        Class vt = getValueType();

        if(Objects.isNull(vt)) {
            return false;
        }

        return vt.isAssignableFrom(value.getClass());
    }

    /**
     * Takes the first type variable of the runtime superclass and returns the class that declares
     * it. For the Byte mapper this resolves to CertificationArgumentNumberMapper itself, not to
     * Byte.
     */
    protected Class getValueType() {

        TypeVariable[] vars = getClass().getSuperclass().getTypeParameters();

        if(Objects.isNull(vars)) {
            return null;
        }

        // An empty type-parameter list yields null here, so isType then answers false.
        TypeVariable type = Arrays.stream(vars).findFirst().orElse(null);

        if(Objects.isNull(type)) {
            return null;
        }

        return (Class) type.getGenericDeclaration();
    }

    /**
     * Called only with a non-null value that isType rejected.
     */
    protected abstract T parseTo(Object value);

}
