/*
 * Narrows the generic counter so that the count for each string key is an Integer.
 */
package org.brivobex.core.counter;

/**
 * Integer计数器
 */
public interface IntegerCounter extends Counter<Integer> {

    @Override
    Integer count(String key, int step);

    @Override
    default Integer count(String key) {
        return null;
    }
}
