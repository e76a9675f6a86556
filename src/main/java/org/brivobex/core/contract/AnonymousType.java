/*
 * Holds the string codes that name the two anonymous query types.
 */
package org.brivobex.core.contract;

/**
 * 匿名查询类型
 *
 */
public final class AnonymousType {

    private AnonymousType() {
    }

    public static final String typeIdCard = "idno";
    public static final String typeTelephone = "mobile";
}
