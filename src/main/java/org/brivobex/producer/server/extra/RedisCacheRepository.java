/*
 * Stores, reads and deletes string values in Redis. Each call borrows one connection from the
 * shared pool and gives it back when done. Failures are logged and swallowed: reads and writes
 * report them as null, and removals do nothing more.
 */
package org.brivobex.producer.server.extra;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.cache.SerializableCacheRepository;
import org.brivobex.utils.log.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Component
final class RedisCacheRepository implements SerializableCacheRepository {

    private final Logger logger;
    private final JedisPool jedisPool;

    @Autowired
    public RedisCacheRepository(final Logger logger, final JedisPool jedisPool) {
        super();
        this.logger = logger;
        this.jedisPool = jedisPool;
    }

    @Override
    public String take(final String key) {
        // Closing a pooled Jedis in try-with-resources returns it to the pool, so the connection
        // is released on both the normal and the error path.
        try (Jedis resource = jedisPool.getResource()) {
            // Null means either that the key is absent or that the lookup failed.
            return resource.get(key);
        } catch (Exception cause) {
            logger.error(cause);
            return null;
        }
    }

    @Override
    public String push(final String key, final String value) {
        try (Jedis resource = jedisPool.getResource()) {
            // The key serves as the success marker only when SET gave a non-null reply; otherwise
            // the caller gets null.
            if (!Objects.isNull(resource.set(key, value))) {
                return key;
            }
            return null;
        } catch (Exception cause) {
            logger.error(cause);
            return null;
        }
    }

    @Override
    public void remove(String key) {
        try (Jedis resource = jedisPool.getResource()) {
            // Redis treats deleting an absent key as a no-op, so removing an unknown key passes
            // quietly.
            resource.del(key);
        } catch (Exception cause) {
            logger.error(cause);
        }
    }

}
