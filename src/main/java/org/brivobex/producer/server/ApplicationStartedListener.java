/*
 * Receives the context-started event but does nothing with it; Spring publishes that event only
 * when start is called explicitly on the context.
 */
package org.brivobex.producer.server;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.stereotype.Component;

@Component
final class ApplicationStartedListener implements ApplicationListener<ContextStartedEvent> {
    @Override
    public void onApplicationEvent(final ContextStartedEvent event) {
    }
}
