package org.brivobex.utils;

import java.util.Objects;

public final class UrlUtils {

    private static final String pathSymbol = "/";

    private UrlUtils() {
    }

    /**
     * Drops one trailing "/" so that a path starting with "/" can be appended; null stays null.
     */
    public static String removeLastPathSymbol(String url) {
        if (Objects.nonNull(url) && url.endsWith(pathSymbol)) {
            return url.substring(0, url.length() - pathSymbol.length());
        }
        return url;
    }
}
