package org.brivobex.producer.server.domain.cache;

import java.util.Objects;

import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.log.Logger;

/**
 * @className - SerializableCacheRepository
 *
 * @desc: [产品接口服务] 可序列化的缓存存储区操作接口。
 *
 */
public interface SerializableCacheRepository extends CacheRepository<String> {
    /**
     * @method - pushObject
     * 将目标对象序列化后存入至缓存数据池。<br/>
     * 已存在的数据会被覆盖。
     *
     * @param key
     * 主键。
     * @param object
     * 实体。
     *
     * @return
     * 存入返回的响应消息。
     */
    default String pushObject(String key, Object object) {
        // The log call here runs without a null check, so a missing Logger bean is caught below
        // and the method returns null.
        Logger log = SpringUtils.getBean(Logger.class);
        try {
            String val = JsonUtils.toString(object);
            log.info("[cache] [push]    --> " + val);
            return push(key, val);
        } catch (Exception cause) {
            if (Objects.nonNull(log)) {
                log.error(cause);
            }
        }
        // Null is returned on any serialization or storage failure, so callers cannot tell it from
        // a null push response.
        return null;
    }
    /**
     * @method - get
     * 获取缓存数据池中指定主键的序列化数据，并将其反序列化、
     *
     * @param key
     * 主键。
     * @param objectClass
     * 对象类型。
     * @param retry
     * 失败重试标识。
     * @param <T>
     * 对象类型。
     *
     * @return
     * 反序列化得到的实例。
     */
    default <T> T get(String key, Class<? extends T> objectClass, boolean retry) {
        Logger log = SpringUtils.getBean(Logger.class);
        try {
            String val = take(key);
            log.info("[cache] [take]    --> " + val);
            return JsonUtils.toObject(val, objectClass);
        } catch (Exception cause) {
            // Retries exactly once: the recursive call passes false, so a second failure is logged
            // and yields null.
            if (retry) {
                return get(key, objectClass, false);
            }
            if (Objects.nonNull(log)) {
                log.error(cause);
            }
        }
        return null;
    }
    /**
     * @method - get&lt;T>
     * 获取缓存数据池中指定主键的序列化数据，并将其反序列化、
     *
     * @param key
     * 主键。
     * @param objectClass
     * 对象类型。
     * @param <T>
     * 对象类型。
     *
     * @return
     * 反序列化得到的实例。
     */
    default <T> T get(String key, Class<? extends T> objectClass) {
        return get(key, objectClass, true);
    }
}
