/*
 * Base for calculation results whose field values are read by name through reflection.
 * getDataValue upper-cases both the requested name and each declared field name, returns the first
 * match's value from this instance, and throws DataFieldUndefinedException when nothing matches.
 */
package org.brivobex.modelcalc;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

public abstract class CalcResult {

    /**
     * Filled on the first lookup and reused afterwards; lookups always pass this instance's own
     * class.
     */
    private Field[] fields;

    public String[] resolveAnonymousResult() {
        return null;
    }

    public Object getDataValue(String field) throws Exception {
        if (Objects.isNull(field))
            throw new IllegalArgumentException("field name is required .");
        return resolvePropertyValue(field, this);
    }

    private Object resolvePropertyValue(String field, CalcResult calcResult) throws Exception {
        String upperFieldName = ensureUpper(field);
        // Example: "total" matches a field named Total or TOTAL; upper-casing uses the default
        // locale.
        Optional<Field> opt = Arrays.stream(resolveFields(calcResult.getClass()))
                .filter(f -> upperFieldName.equals(ensureUpper(f.getName()))).findFirst();
        if (opt.isPresent())
            return resolveDataValue(opt.get(), calcResult);
        throw new DataFieldUndefinedException(field);
    }

    private String ensureUpper(String value) {
        return value.toUpperCase();
    }

    private Object resolveDataValue(Field field, CalcResult calcResult) throws Exception {
        // Private fields must be made accessible before Field.get can read them.
        if (!field.isAccessible())
            field.setAccessible(true);
        return field.get(calcResult);
    }

    private Field[] resolveFields(Class dataObjectClass) {
        if (Objects.nonNull(fields))
            return fields;
        fields = resolveDataObjectClass(dataObjectClass).getDeclaredFields();
        return fields;
    }

    private Class resolveDataObjectClass(Class dataObjectClass) {
        Type genericSuperclass = dataObjectClass.getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType)
            return (Class) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        return dataObjectClass;
    }
}
