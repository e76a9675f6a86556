/*
 * Supplies the Redis operations that AbstractTransactionAcquire builds on: atomic increase and
 * decrease of an integer counter under a key, and deletion of that key. Each call borrows a pooled
 * connection and returns it when done. Errors are logged and replaced by fallback values rather
 * than thrown.
 */
package org.brivobex.producer.server.extra;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.domain.data.transaction.AbstractTransactionAcquire;
import org.brivobex.utils.log.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Component
final class RedisTransactionAcquire extends AbstractTransactionAcquire {

    private final Logger logger;
    private final JedisPool jedisPool;

    @Autowired
    public RedisTransactionAcquire(Logger logger, JedisPool jedisPool) {
        super();
        this.logger = logger;
        this.jedisPool = jedisPool;
    }

    @Override
    protected void remove(String key) {
        try (Jedis resource = jedisPool.getResource()) {
            resource.del(key);
        } catch (Exception cause) {
            logger.error(cause);
        }
    }

    @Override
    protected int increase(String key, int count) {
        try (Jedis resource = jedisPool.getResource()) {
            // INCRBY treats a missing key as 0 before adding, so the first increase by 1 returns
            // 1. The long reply is narrowed to int.
            return resource.incrBy(key, count).intValue();
        } catch (Exception cause) {
            logger.error(cause);
            // On any failure the base class receives 1 in place of the counter value.
            return 1;
        }
    }

    @Override
    protected int decrease(String key, int count) {
        try (Jedis resource = jedisPool.getResource()) {
            // DECRBY likewise starts a missing key at 0, so decreasing a fresh key by 2 yields -2.
            return resource.decrBy(key, count).intValue();
        } catch (Exception cause) {
            logger.error(cause);
            // The same fallback of 1 is reported when the decrement fails.
            return 1;
        }
    }

}
