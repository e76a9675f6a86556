package org.brivobex.utils.config;

import java.util.Objects;
import java.util.function.Supplier;

import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

/**
 * Base of configuration holders: a value set as a JVM system property or an environment variable
 * of the same name wins over the value the holder supplies.
 */
public abstract class AbstractPropertyWrap {

    private final Logger logger;

    protected AbstractPropertyWrap() {
        this(Logger.defaultLogger());
    }

    protected AbstractPropertyWrap(Logger logger) {
        // A null logger falls back to the shared default logger.
        this.logger = Objects.isNull(logger) ? Logger.defaultLogger() : logger;
    }

    /**
     * A required property that ends up empty is only logged as a warning; the empty value is still
     * returned so that callers can apply their own fallbacks.
     */
    protected String resolveProperty(String name, Supplier<String> supplier, boolean required) {
        String value = System.getProperty(name);
        // An empty system property counts as unset, so the environment variable is tried next.
        if (StringUtils.isNullOrEmpty(value)) {
            value = System.getenv(name);
        }
        // The supplier is called only when neither the property nor the variable gave a non-empty
        // value.
        if (StringUtils.isNullOrEmpty(value)) {
            value = supplier.get();
        }
        // This warning uses the whitespace test while the fallbacks use the empty test, so a value
        // of only spaces ends the fallback chain and is still warned about.
        if (required && StringUtils.isNullOrWhitespace(value)) {
            logger.warn("[property] [missing]    --> " + name);
        }
        return value;
    }
}
