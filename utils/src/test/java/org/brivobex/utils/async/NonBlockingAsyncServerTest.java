/*
 * Drives NonBlockingAsyncServer through Recorder, which records each processed item. Items are
 * appended to the server's queue, the AsyncServer built from it runs on its own thread, and
 * shutdown() adds a signal to that queue. The tests show items processed in order, an exception
 * from one item not stopping later ones, onShutdown having run by the time shutdown() returns,
 * items appended after the signal never processed, and a nextObject override that answers null
 * also ending the run loop.
 */
package org.brivobex.utils.async;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class NonBlockingAsyncServerTest {

    private static final class Item implements NonBlockingObject {
        final int value;

        Item(int value) {
            this.value = value;
        }
    }

    private static class Recorder extends NonBlockingAsyncServer {
        final List<Integer> seen = new CopyOnWriteArrayList<>();
        /**
         * Item 0 waits in process until release is counted down, so the test can queue more items
         * and the shutdown signal while the worker is busy, fixing their order in the queue.
         */
        final CountDownLatch firstStarted = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        volatile boolean shutdownCalled;

        void add(int value) {
            append(new Item(value));
        }

        @Override
        protected void process(NonBlockingObject object) {
            int v = ((Item) object).value;
            if (v == 0) {
                firstStarted.countDown();
                await(release);
            }
            if (v == 3) {
                throw new IllegalStateException("one bad item");
            }
            seen.add(v);
        }

        @Override
        protected void onShutdown() {
            shutdownCalled = true;
        }
    }

    /**
     * Waits at most five seconds and ignores interruption, so a broken server fails the assertions
     * instead of hanging the test.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    @Test
    void processesInOrderUntilShutdownSignal() throws Exception {
        Recorder r = new Recorder();
        AsyncServer server = r.buildServer();
        Thread t = new Thread(server);
        // Queued before the thread starts so it is the first item processed; the test then waits
        // until its processing has begun.
        r.add(0);
        t.start();
        await(r.firstStarted);
        for (int i = 1; i <= 5; i++) {
            r.add(i);
        }
        server.shutdown();
        // Appended after the shutdown signal, so it sits behind it in the queue and must never
        // reach process.
        r.add(99);
        assertThat(r.shutdownCalled).isTrue();
        r.release.countDown();

        t.join(5000);
        assertThat(t.isAlive()).isFalse();
        // Item 3 failed alone; nothing queued after the signal ran.
        assertThat(r.seen).containsExactly(0, 1, 2, 4, 5);
    }

    @Test
    void nullFromNextObjectStopsTheServer() throws Exception {
        // The shape DefaultTransactionCommitment uses: it swallows the signal and answers null.
        Recorder r = new Recorder() {
            @Override
            protected NonBlockingObject nextObject(ConcurrentLinkedQueue<NonBlockingObject> queue) {
                NonBlockingObject obj = queue.poll();
                return isShutdownSignal(obj) ? null : obj;
            }
        };
        // Released up front so no item blocks; the signal is queued behind item 1 before the
        // thread starts, so the loop sees item 1 and then null.
        r.release.countDown();
        r.add(1);
        AsyncServer server = r.buildServer();
        server.shutdown();
        Thread t = new Thread(server);
        t.start();

        t.join(5000);
        assertThat(t.isAlive()).isFalse();
        assertThat(r.seen).containsExactly(1);
    }
}
