/*
 * Unchecked exception for cache failures, built from either a message or a cause.
 */
package org.brivobex.core.cache;

/**
 * 缓存处理异常；
 *
 */
public class CachingException extends RuntimeException {
    public CachingException(String message) {
        // The given message follows the fixed prefix with no separator.
        super("缓存处理失败!" + message);
    }

    public CachingException(Throwable cause) {
        super("缓存处理失败!", cause);
    }
}
