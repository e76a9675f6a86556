/*
 * Treats a null collection as empty, so callers need no separate null test.
 */
package org.brivobex.utils;

import java.util.Collection;
import java.util.Objects;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return Objects.isNull(list) || list.isEmpty();
    }
}
