package org.brivobex.utils;

import java.util.Objects;

/**
 * Null-safe checks on text values.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return Objects.isNull(value) || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * True for null, empty text and text made only of whitespace.
     */
    public static boolean isNullOrWhitespace(String value) {
        // trim strips only characters up to U+0020, so text of no-break spaces (U+00A0) is not
        // whitespace here.
        return Objects.isNull(value) || value.trim().isEmpty();
    }

    public static boolean isNotNullOrWhitespace(String value) {
        return !isNullOrWhitespace(value);
    }

    /**
     * True only for a non-empty run of decimal digits; the value may still be too large for an
     * int.
     */
    public static boolean isNumber(String value) {
        if (isNullOrEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // No sign is accepted, so "-1" is false; Character.isDigit also accepts non-ASCII
            // digits such as U+0663.
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
