package org.brivobex.utils;

import java.util.Objects;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * A number gives its int value and numeric text is parsed; anything else, null included,
     * gives null.
     */
    public static Integer toInt(Object value) {
        if (Objects.isNull(value)) {
            return null;
        }
        if (value instanceof Number) {
            // Truncates and wraps: 3.9 gives 3, 3000000000L gives -1294967296.
            return ((Number) value).intValue();
        }
        try {
            // Trimmed, so " 42 " gives 42; "4.2" or text beyond the int range gives null.
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException cause) {
            return null;
        }
    }
}
