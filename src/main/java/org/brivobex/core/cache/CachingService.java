package org.brivobex.core.cache;

/**
 * 缓存服务定义
 *
 */
public interface CachingService<Data> {

    /**
     * 存储缓存，采用默认有效时间；
     *
     * @param key  存储的key值；
     * @param data 存储的数据内容；
     */
    default void put(String key, Data data) {
        // Default lifetime is 86400 seconds, which is one day.
        this.put(key, data, 86400);
    }

    /**
     * 存储缓存；
     *
     * @param key     存储的key值；
     * @param data    存储的数据内容；
     * @param timeout 存储超时的秒数；
     */
    void put(String key, Data data, int timeout);

    /**
     * 获取缓存的内容；
     *
     * @param key 缓存的key；
     * @return 缓存内容；
     */
    Data get(String key);

    /**
     * 移除缓存的内容；
     *
     * @param key 缓存的key；
     */
    void remove(String key);
}
