/*
 * Stores messages through a MessageRepository, either directly on the caller's thread or
 * asynchronously. uploadAsync enqueues the message, and a worker built by buildServer drains the
 * queue in batches of at most 1000 and hands each batch to the repository. One processor exists
 * per repository class; it is created lazily and passed once to TaskDispatcherServer. Producers
 * and the worker meet on a concurrent queue, with a lock and condition used only for wake-ups.
 * shutdown enqueues a marker, so messages already queued are stored before the worker stops.
 */
package org.brivobex.core.message;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.brivobex.utils.async.AsyncServer;
import org.brivobex.utils.async.AsyncServerBuilder;
import org.brivobex.utils.async.TaskDispatcherServer;

final class MessageProcessor implements MessageUploader, AsyncServerBuilder {

    private static final int maxSize = 1000;

    private static final Map<Class, MessageProcessor> services = new HashMap<>();

    private final ReentrantLock takeLocker;
    private final Condition waitSignal;
    private final ConcurrentLinkedQueue<MessageObject> preProcessingQueue;
    private final ShutdownSignal shutdownSignal;

    private final MessageRepository repository;

    private MessageProcessor(MessageRepository repository) {
        this.repository = repository;
        takeLocker = new ReentrantLock(false);
        waitSignal = takeLocker.newCondition();
        preProcessingQueue = new ConcurrentLinkedQueue<MessageObject>();
        shutdownSignal = new ShutdownSignal();
    }

    public static MessageProcessor defaultServer(MessageRepository repository) {
        if (Objects.isNull(repository))
            return null;

        MessageProcessor s;
        // The key is the repository's class, so a later call with another instance of the same
        // class returns the processor bound to the first instance and ignores the new one.
        Class k = repository.getClass();
        if (Objects.isNull(s = services.get(k))) {
            synchronized (MessageProcessor.class) {
                if (Objects.isNull(s = services.get(k))) {
                    s = new MessageProcessor(repository);
                    services.put(k, s);
                    TaskDispatcherServer.newTask(s);
                }
            }
        }
        return s;
    }

    @Override
    public void upload(Message message) {
        // This synchronous path bypasses the queue, so the message is stored on the caller's
        // thread and can arrive ahead of earlier async messages.
        repository.store(message);
    }

    @Override
    public void uploadAsync(Message message) {
        append(message);
    }

    private void append(MessageObject dataObject) {
        preProcessingQueue.offer(dataObject);

        // The signal must be sent while holding the lock. Because the consumer tests for emptiness
        // and awaits under that same lock, an offer made just before this point cannot be missed.
        ReentrantLock l = takeLocker;
        l.lock();
        try {
            waitSignal.signal();
        } finally {
            l.unlock();
        }
    }

    private List<MessageObject> next() {
        ReentrantLock l = takeLocker;
        l.lock();
        try {
            // 队列为空时等待
            while (preProcessingQueue.isEmpty())
                waitSignal.awaitUninterruptibly();

            List<MessageObject> col = new LinkedList<MessageObject>();
            // Drains at most maxSize items, so 2,500 queued messages come out as batches of 1,000,
            // 1,000 and 500. A shutdown marker ends its batch as the last element and leaves later
            // items in the queue.
            for (int i = 0; i < maxSize; i++) {
                // 读取队列中的对象进缓冲区 遇到停止标识则停止读取
                MessageObject obj = preProcessingQueue.poll();
                if (Objects.nonNull(obj)) {
                    col.add(obj);

                    if (obj instanceof ShutdownSignal)
                        return col;
                } else
                    return col;
            }
            return col;
        } finally {
            l.unlock();
        }
    }

    private void process(List<MessageObject> dataObjects) {
        // Drops the shutdown marker and any nulls. An empty batch still reaches repository.store
        // as a zero-length array.
        Message[] arr = dataObjects.stream()
                .filter(Objects::nonNull).filter(o -> o instanceof Message).toArray(Message[]::new);
        repository.store(arr);
    }

    @Override
    public AsyncServer buildServer() {
        return new Impl();
    }

    private final class Impl implements AsyncServer {
        @Override
        public void shutdown() {
            append(shutdownSignal);
        }

        @Override
        public void run() {
            boolean exit = false;

            List<MessageObject> col;
            while (Objects.nonNull(col = next())) {
                int size = col.size();
                // An empty batch is skipped, since col.get(size - 1) below needs at least one
                // element.
                if (0 >= size) continue;

                // 检查尾数据 若是停止信号则停止
                int idx = size - 1;
                // The marker is removed before processing, so the messages ahead of it in the same
                // batch are still stored; only then does the loop exit. Messages appended after
                // shutdown are not drained.
                if (col.get(idx) instanceof ShutdownSignal) {
                    col.remove(idx);
                    exit = true;
                }

                process(col);

                if (exit) break;
            }
        }
    }

    private final class ShutdownSignal implements MessageObject {
    }
}
