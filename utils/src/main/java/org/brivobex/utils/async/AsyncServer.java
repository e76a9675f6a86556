package org.brivobex.utils.async;

/**
 * A long-running task: {@link #run()} serves until {@link #shutdown()} asks it to stop.
 */
public interface AsyncServer extends Runnable {

    /**
     * run() comes from Runnable, so a server can be handed straight to a Thread or an executor.
     */
    void shutdown();
}
