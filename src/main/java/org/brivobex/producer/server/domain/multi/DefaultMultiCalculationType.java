/*
 * Calculation type key: a single shared instance stores the class's fully qualified name, and
 * getValue returns it for the factory and initializer to match.
 */
package org.brivobex.producer.server.domain.multi;

/**
 * 默认多方计算类型
 */
public final class DefaultMultiCalculationType {

    static String getValue() {
        return typeDefault.toString();
    }

    private DefaultMultiCalculationType() {
        this.type = this.getClass().getName();
    }

    public String toString() {
        return this.type;
    }

    private static DefaultMultiCalculationType typeDefault = new DefaultMultiCalculationType();

    private final String type;
}
