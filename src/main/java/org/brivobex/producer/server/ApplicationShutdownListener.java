/*
 * When the Spring context closes, this calls TaskDispatcherServer.shutdown, the counterpart of the
 * refresh listener that submits tasks to the same server.
 */
package org.brivobex.producer.server;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.stereotype.Component;
import org.brivobex.utils.async.TaskDispatcherServer;

@Component
final class ApplicationShutdownListener implements ApplicationListener<ContextClosedEvent> {
    @Override
    public void onApplicationEvent(final ContextClosedEvent event) {
        TaskDispatcherServer.shutdown();
    }
}
