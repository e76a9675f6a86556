package org.brivobex.core.obfuscator;

import org.brivobex.utils.DateUtils;

public interface DataObfuscator {
    @Deprecated
    String[] obfuscate(final String origin, final int count);

    String[] obfuscate(final String[] origins, final int count, final int length);

    String obfuscate(final String origin, final String random);

    default String random() {
        // The default random value is the current time in nanoseconds as a decimal string, so two
        // calls in the same nanosecond yield the same value.
        return String.valueOf(DateUtils.unixNano());
    }
}
