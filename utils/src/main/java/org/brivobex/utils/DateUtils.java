package org.brivobex.utils;

import java.time.Instant;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Current unix time in several units.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static long unixSec() {
        // Truncates: 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    public static long unixSec(Date date) {
        return TimeUnit.MILLISECONDS.toSeconds(date.getTime());
    }

    public static long unixMill() {
        return System.currentTimeMillis();
    }

    /**
     * Unix time in nanoseconds, as fine as the system clock reports it.
     */
    public static long unixNano() {
        Instant now = Instant.now();
        // Whole seconds scaled to nanoseconds plus the nanosecond part: 2 s and 500 ns give
        // 2000000500.
        return TimeUnit.SECONDS.toNanos(now.getEpochSecond()) + now.getNano();
    }
}
