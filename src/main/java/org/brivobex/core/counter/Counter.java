/*
 * Keeps a count for each string key, and count(key) alone steps by one.
 */
package org.brivobex.core.counter;

/**
 * 计数器
 * @param <V> 计数类型
 */
public interface Counter<V> {

    V count(String key, int step);

    default V count(String key) {
        return count(key, 1);
    }

    void reset(String key);

    void remove(String key);
}
