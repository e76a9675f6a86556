package org.brivobex.core.calc;

/**
 * 计算方法类型定义；
 * <p>
 * 包括: 默认（DEFAULT），自定义（CUSTOM），匿名(ANONYMOUS)；
 * </p>
 *
 */
public final class CalculationType {
    private CalculationType() {

    }

    /**
     * 默认计算方法；
     */
    public static final short typeDefault = 0;

    /**
     * 自定义类型计算方法；
     */
    public static final short typeCustom = 1;

    /**
     * 匿名类型计算方法；
     */
    public static final short typeAnonymous = 2;
}
