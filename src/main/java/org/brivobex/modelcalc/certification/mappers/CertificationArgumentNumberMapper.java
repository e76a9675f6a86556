/*
 * Splits argument conversion for numeric targets by input kind. Strings and Numbers are routed to
 * two abstract hooks, which each concrete numeric mapper implements, and any other input goes to a
 * fallback.
 */
package org.brivobex.modelcalc.certification.mappers;

abstract class CertificationArgumentNumberMapper<T> extends CertificationArgumentMapper<T> {

    @Override
    protected final T parseTo(Object value) {

        if(value instanceof String) {
            return parseTo((String)value);
        }

        if(value instanceof Number) {
            return parseTo((Number) value);
        }

        // Inputs that are neither a String nor a Number, such as a Boolean, end up here.
        return parseToDefault(value);
    }

    protected T parseToDefault(Object value) {
        // The exception message is the rejected value's class name, for example
        // "java.lang.Boolean".
        throw new ArgumentValueUnsupportedException(value.getClass().getName());
    }

    protected abstract T parseTo(Number number);

    protected abstract T parseTo(String value);
}
