package org.brivobex.producer.server.util;

import java.util.Objects;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the running application context for classes that Spring does not build.
 */
@Component
public final class SpringUtils implements ApplicationContextAware {
    /**
     * Static and set once by the container; reads before setApplicationContext see null.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        SpringUtils.context = applicationContext;
    }

    /**
     * Returns null when the context is not up yet or holds no bean of the type; more than one
     * candidate without a primary still throws.
     */
    public static <T> T getBean(final Class<T> type) {
        // Read once into a local so the null check and the lookup use the same context.
        final ApplicationContext c = context;
        if (Objects.isNull(c)) {
            return null;
        }
        return c.getBeanProvider(type).getIfAvailable();
    }
}
