/*
 * Gives one shared non-null value for results that carry no data.
 */
package org.brivobex.core;

/**
 * Void 引用类型的空替代；
 *
 */
public final class VoidObject {
    private VoidObject() {
    }

    public static final VoidObject empty = new VoidObject();
}
