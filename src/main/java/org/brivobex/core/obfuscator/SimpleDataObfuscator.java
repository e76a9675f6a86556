package org.brivobex.core.obfuscator;

import java.util.Arrays;
import java.util.UUID;

import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.StringUtils;

public final class SimpleDataObfuscator implements DataObfuscator {
    /**
     * Single shared instance created once at class initialization.
     */
    public static final SimpleDataObfuscator defaultObfuscator;

    static {
        defaultObfuscator = new SimpleDataObfuscator();
    }

    private SimpleDataObfuscator() {

    }

    @Override
    public String[] obfuscate(final String origin, final int count) {
        // Null and empty input both end up here, and the exception message is the origin itself.
        if (StringUtils.isNullOrEmpty(origin)) {
            throw new NullPointerException(origin);
        }
        // A count of zero or less is rejected, because element 0 must always exist for the real
        // value.
        if (0 >= count) {
            throw new ArrayIndexOutOfBoundsException(count);
        }
        String[] arr = new String[count];
        // Only index 0 holds the digest of the real origin. Indices 1..count-1 are digests of
        // random UUIDs, so count 3 yields one real value and two decoys.
        arr[0] = obfuscate(origin);
        for (int i = 1; i < count; i++) {
            arr[i] = obfuscate(UUID.randomUUID().toString());
        }
        return arr;
    }

    @Override
    public String[] obfuscate(final String[] origins, final int count, final int length) {
        // A null origins array throws NullPointerException here. The result holds origins.length +
        // count entries, real values first and then count salts from random().
        int originLength = origins.length;
        int totalLength = originLength + count;
        String[] values = new String[totalLength];
        System.arraycopy(origins, 0, values, 0, originLength);
        for (int i = originLength; i < totalLength; i++) {
            values[i] = random();
        }
        // Each digest is cut to its first length characters. A length longer than a digest makes
        // substring throw StringIndexOutOfBoundsException.
        return Arrays.stream(values)
                .map(this::obfuscate)
                .map(str -> str.substring(0, length))
                .toArray(String[]::new);
    }

    @Override
    public String obfuscate(final String origin, final String random) {
        // The salt is simply appended before digesting, so ("ab", "12") digests the same string as
        // ("a", "b12").
        return obfuscate(origin + random);
    }

    private String obfuscate(final String origin) {
        // Checked exceptions from the digest call are rethrown unchecked, so none of the overloads
        // declare exceptions.
        try {
            return DigestUtils.md5(origin);
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }
}
