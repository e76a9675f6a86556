/*
 * Builds the JedisPool bean from Redis settings. Each setting starts from a Spring property with a
 * built-in default. It is then passed through resolveProperty from AbstractPropertyWrap under a
 * separate short name. A numeric setting whose resolved text is not a number falls back to the
 * Spring value. Pool limits, host, port, timeout and an optional password then go to the JedisPool
 * constructor, and a blank password becomes null.
 */
package org.brivobex.producer.server.extra;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.config.AbstractPropertyWrap;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

@Configuration
public class RedisConfig extends AbstractPropertyWrap {

    private static final String propertyPassword = "redisPassword";
    private static final String propertyHost = "redisHost";
    private static final String propertyPort = "redisPort";
    private static final String propertyTimeout = "redisTimeout";
    private static final String propertyMaxActive = "redisPoolMaxActive";
    private static final String propertyMaxWait = "redisPoolMaxWait";
    private static final String propertyMaxIdle = "redisPoolMaxIdle";
    private static final String propertyMinIdle = "redisPoolMinIdle";

    @Value("${redis.password:}")
    private String redisPassword;

    @Value("${redis.host:localhost}")
    private String redisHost;

    /**
     * The default port is the usual Redis port 6379.
     */
    @Value("${redis.port:6379}")
    private int redisPort;

    /**
     * Milliseconds, as taken by the JedisPool constructor's timeout parameter.
     */
    @Value("${redis.timeout:3000}")
    private int redisTimeout;

    /**
     * Becomes the pool's maxTotal, the cap on connections open at once, counting both borrowed and
     * idle ones.
     */
    @Value("${redis.pool.max-active:8}")
    private int redisPoolMaxActive;

    /**
     * A negative max-wait such as -1 makes a borrow block until a connection is free instead of
     * timing out.
     */
    @Value("${redis.pool.max-wait:-1}")
    private int redisPoolMaxWait;

    @Value("${redis.pool.max-idle:8}")
    private int redisPoolMaxIdle;

    /**
     * A min-idle of 0 lets the pool hold no idle connections at all.
     */
    @Value("${redis.pool.min-idle:0}")
    private int redisPoolMinIdle;

    @Bean
    public JedisPool jedisPool() {
        // Each number is resolved on its own, so one bad override falls back to its default
        // without affecting the others.
        final int maxI = ensureValue(propertyMaxIdle, redisPoolMaxIdle);
        final int minI = ensureValue(propertyMinIdle, redisPoolMinIdle);
        final int maxW = ensureValue(propertyMaxWait, redisPoolMaxWait);
        final int maxA = ensureValue(propertyMaxActive, redisPoolMaxActive);
        final int port = ensureValue(propertyPort, redisPort);
        final int timeout = ensureValue(propertyTimeout, redisTimeout);
        final JedisPoolConfig cfg = new JedisPoolConfig();
        cfg.setMaxIdle(maxI);
        cfg.setMinIdle(minI);
        cfg.setMaxWaitMillis(maxW);
        cfg.setMaxTotal(maxA);
        // The host is resolved with required set to true, while the password is resolved as
        // optional; how a missing required value is handled is decided in resolveProperty.
        final String host = ensureValue(propertyHost, redisHost, true);
        final String pwd = ensurePassword();
        // This constructor uses the one timeout for both connecting and socket reads.
        return new JedisPool(cfg, host, port, timeout, pwd);
    }

    private String ensurePassword() {
        final String v = ensureValue(propertyPassword, redisPassword, false);
        // Null and "" both map to null, so a blank redis.password gives a pool that connects
        // without a password.
        if (StringUtils.isNullOrEmpty(v)) {
            return null;
        }
        return v;
    }

    private String ensureValue(String property, String defaultValue, boolean required) {
        return resolveProperty(property, () -> defaultValue, required);
    }

    private int ensureValue(String propertyName, int defaultValue) {
        // The default is handed over as text (6379 becomes "6379") because resolveProperty deals
        // in strings, and it is parsed back below.
        final String val = resolveProperty(propertyName, () -> "" + defaultValue, false);
        // Example: a resolved "7000" yields 7000, while "abc" fails isNumber and the method
        // returns the @Value default, such as 6379.
        if (StringUtils.isNumber(val)) {
            return Integer.valueOf(val);
        }
        return defaultValue;
    }

}
