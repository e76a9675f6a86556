package org.brivobex.producer.server.domain.cache;

/**
 * @className - CacheRepository&lt;Data>
 *
 * @desc: [产品接口服务] 缓存存储区操作接口。
 *
 */
public interface CacheRepository<Data> {
    /**
     * @method - take
     * 从缓存数据池中获取指定主键的数据。
     *
     * @param key
     * 主键。
     *
     * @return
     * 存储的实体或引用。{@param <Data>}
     */
    Data take(String key);
    /**
     * @method - push
     * 将目标数据存入至缓存数据池。<br/>
     * 已存在的数据会被覆盖。
     *
     * @param key
     * 主键
     * @param entity
     * 实体或引用。{@param <Data>}
     *
     * @return
     * 存入返回的响应消息。
     */
    String push(String key, Data entity);
    /**
     * @method - remove
     * 从缓存数据池中移除相关数据项。
     *
     * @param key
     * 主键
     */
    void remove(String key);
}
