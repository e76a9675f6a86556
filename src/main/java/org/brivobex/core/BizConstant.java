/*
 * Holds shared constants: the default charset name, plus reusable empty String and int arrays.
 */
package org.brivobex.core;

/**
 * 业务统一常量；
 *
 */
public final class BizConstant {
    private BizConstant() {
    }

    public static final String defaultCharset = "utf-8";
    public static final String[] emptyStringArray = new String[]{};
    public static final int[] emptyIntArray = new int[]{};
}
