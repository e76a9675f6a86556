package org.brivobex.core.cache;

import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

/**
 * 缓存的实体类处理服务；
 *
 */
public interface SerializableCachingService extends CachingService<String> {
    /**
     * 序列化存储一个实体类；
     *
     * @param key      存储key值；
     * @param instance 存储实体类对象；
     * @param timeout  超时时间(秒)
     * @param <T>      存储泛型类型；
     */
    default <T> void putObject(String key, T instance, int timeout) {
        // Serialization failures surface as CachingException before anything is written to the
        // cache.
        String data;
        try {
            data = JsonUtils.toString(instance);
        } catch (Exception cause) {
            throw new CachingException(cause);
        }
        this.put(key, data, timeout);
    }

    /**
     * 序列化存储一个实体类,请求超时时间为固定时间；
     *
     * @param key      存储key值；
     * @param instance 存储实体类对象；
     * @param <T>      存储泛型类型；
     */
    default <T> void putObject(String key, T instance) {
        // Same one-day default as the plain put.
        this.putObject(key, instance, 86400);
    }

    /**
     * 反序列化读取实体对象；
     *
     * @param key          key值；
     * @param instanceType 实体类对象；
     * @param <T>          泛型类型；
     * @return 返回反序列化实体；
     */
    default <T> T getObject(String key, Class<? extends T> instanceType) {
        String content = this.get(key);
        // A null or empty cached value is treated as a miss and gives null without parsing.
        if (StringUtils.isNullOrEmpty(content)) {
            return null;
        }
        try {
            return JsonUtils.toObject(content, instanceType);
        } catch (Exception cause) {
            throw new CachingException(cause);
        }
    }
}
