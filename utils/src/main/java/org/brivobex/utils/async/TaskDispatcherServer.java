package org.brivobex.utils.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs every server on a thread of its own and stops all running servers together.
 */
public final class TaskDispatcherServer {

    private static final List<AsyncServer> servers = new ArrayList<>();
    private static final AtomicInteger counter = new AtomicInteger();

    private TaskDispatcherServer() {
    }

    /**
     * Builds the server and starts it; returns without waiting for it.
     */
    public static void newTask(AsyncServerBuilder builder) {
        final AsyncServer server = builder.buildServer();
        synchronized (servers) {
            // The server is registered before its thread starts, so a shutdown called right after
            // newTask still reaches it.
            servers.add(server);
        }
        Thread thread = new Thread(() -> {
            try {
                server.run();
            } finally {
                // A server leaves the list whether run returns or throws; after shutdown has
                // cleared the list this remove finds nothing.
                synchronized (servers) {
                    servers.remove(server);
                }
            }
        }, "task-dispatcher-" + counter.incrementAndGet());
        thread.start();
    }

    /**
     * Asks every running server to stop; each finishes the work queued before the request.
     */
    public static void shutdown() {
        AsyncServer[] arr;
        synchronized (servers) {
            // The servers are copied and the list cleared under the lock, but shutdown is called
            // outside it, so a finishing thread can still take the lock to remove itself.
            arr = servers.toArray(new AsyncServer[0]);
            servers.clear();
        }
        for (AsyncServer server : arr) {
            server.shutdown();
        }
    }
}
