package org.brivobex.utils;

public final class TaskUtils {

    private TaskUtils() {
    }

    /**
     * Pauses the current thread for the given milliseconds.
     */
    public static void delay(long milliSeconds) throws InterruptedException {
        // An interrupt ends the pause early with InterruptedException and clears the thread's
        // interrupt flag.
        Thread.sleep(milliSeconds);
    }
}
