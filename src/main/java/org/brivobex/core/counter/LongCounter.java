/*
 * Narrows the generic counter so that the count for each string key is a Long.
 */
package org.brivobex.core.counter;

/**
 * Long计数器
 */
public interface LongCounter extends Counter<Long> {

    @Override
    Long count(String key, int step);

    @Override
    default Long count(String key) {
        return null;
    }
}
