/*
 * Storage contract for keyed objects grouped by integer type: existence check, store, full or
 * state-only update, modification counter increments and fetches by key, type, state and update
 * time.
 */
package org.brivobex.producer.server.domain.persistable;

/**
 * 持久性对象基础方法类
 */
public interface PersistableRepository {
    /**
     * 判断原始数据是否存在.
     */
    boolean exists(String key, int type);

    /**
     * 存储原始数据.
     */
    boolean store(PersistableObject object);

    /**
     * 更新原始数据.
     */
    boolean upgrade(PersistableObject object);

    /**
     * 更新原始数据状态.
     */
    boolean upgrade(String key, int type, byte state);

    /**
     * 更新原始数据 modifies 值.
     */
    default boolean increase(String key, int type) {
        // The default step is one; implementations only need the three-argument form.
        return this.increase(key, type, 1);
    }

    boolean increase(String key, int type, int modifies);

    /**
     * 读取原始数据.
     */
    PersistableObject fetch(String key, int type);

    /**
     * 读取某类全部原始数据.
     */
    PersistableObject[] fetch(int type);

    /**
     * 读取某类某状态全部原始数据.
     */
    PersistableObject[] fetch(int type, byte state);

    /**
     * 读取某类某状态在指定日期之后的全部原始数据.
     */
    PersistableObject[] fetch(int type, byte state, long startUpdateTimestamp);
}
