package org.brivobex.utils.async;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.brivobex.utils.log.Logger;

/**
 * A queue of objects processed one after another on the thread that runs the built server.
 * {@link #append} returns at once. Shutdown queues a signal behind the pending objects, so these
 * are processed first; objects queued after the signal are not.
 */
public abstract class NonBlockingAsyncServer implements AsyncServerBuilder {

    private final ConcurrentLinkedQueue<NonBlockingObject> dataQueue;
    private final ReentrantLock takeLocker;
    private final Condition waitSignal;
    private final ShutdownSignal shutdownSignal;

    protected NonBlockingAsyncServer() {
        this.dataQueue = new ConcurrentLinkedQueue<>();
        this.takeLocker = new ReentrantLock(false);
        this.waitSignal = this.takeLocker.newCondition();
        this.shutdownSignal = new ShutdownSignal();
    }

    /**
     * Queues the object and wakes the serving thread.
     */
    protected final void append(NonBlockingObject object) {
        // The object is queued before the lock is taken. The waiter tests isEmpty while holding
        // the lock, so it either sees the object or is already awaiting when the signal comes, and
        // no wake-up is lost.
        this.dataQueue.offer(object);
        ReentrantLock l = this.takeLocker;
        l.lock();
        try {
            this.waitSignal.signal();
        } finally {
            l.unlock();
        }
    }

    protected final boolean isShutdownSignal(NonBlockingObject object) {
        return object instanceof ShutdownSignal;
    }

    /**
     * Takes the next object to process from a queue that is not empty. Returning null, or the
     * shutdown signal, stops the server.
     */
    protected NonBlockingObject nextObject(ConcurrentLinkedQueue<NonBlockingObject> dataQueue) {
        return dataQueue.poll();
    }

    protected abstract void process(NonBlockingObject object);

    /**
     * Called on the thread that asks for shutdown, right after the signal is queued; lets a
     * subclass cut short a wait inside {@link #process}.
     */
    protected void onShutdown() {
    }

    @Override
    public AsyncServer buildServer() {
        // Each call gives a new server over this same queue; one shutdown signal stops only the
        // server that takes it.
        return new Server();
    }

    private void waitNext() {
        ReentrantLock l = this.takeLocker;
        l.lock();
        try {
            // A loop, not an if, so a spurious wake-up goes back to waiting.
            while (this.dataQueue.isEmpty()) {
                // Uninterruptible: interrupting the serving thread does not end it. Only the
                // shutdown signal or a null from nextObject does.
                this.waitSignal.awaitUninterruptibly();
            }
        } finally {
            l.unlock();
        }
    }

    /**
     * A failure while processing one object is logged and the next object is served.
     */
    private void serve() {
        while (true) {
            this.waitNext();
            // Called only after waitNext saw the queue non-empty.
            NonBlockingObject obj = this.nextObject(this.dataQueue);
            if (Objects.isNull(obj) || this.isShutdownSignal(obj)) {
                return;
            }
            try {
                this.process(obj);
            } catch (RuntimeException cause) {
                Logger.defaultLogger().error(cause);
            }
        }
    }

    private final class Server implements AsyncServer {
        @Override
        public void run() {
            NonBlockingAsyncServer.this.serve();
        }

        @Override
        public void shutdown() {
            NonBlockingAsyncServer.this.append(NonBlockingAsyncServer.this.shutdownSignal);
            // Runs after the signal is queued, so a process call cut short here finds the signal
            // already in the queue.
            NonBlockingAsyncServer.this.onShutdown();
        }
    }

    /**
     * Private, so only shutdown() can queue it; isShutdownSignal lets an overriding nextObject
     * recognise it.
     */
    private static final class ShutdownSignal implements NonBlockingObject {
    }
}
