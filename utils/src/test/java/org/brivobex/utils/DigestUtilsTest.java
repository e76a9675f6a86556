/*
 * Checks DigestUtils against fixed digests: md5 and sha256 of text come back as lowercase hex,
 * sha256 of a byte array as the raw 32-byte digest, and text is hashed as its UTF-8 bytes.
 */
package org.brivobex.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DigestUtilsTest {

    @Test
    void knownVectors() throws Exception {
        assertThat(DigestUtils.md5("abc")).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
        String sha = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        assertThat(DigestUtils.sha256("abc")).isEqualTo(sha);
        // The byte form is the same digest as the hex above, so it starts with the bytes ba and
        // 78.
        assertThat(DigestUtils.sha256("abc".getBytes(StandardCharsets.UTF_8)))
                .hasSize(32).startsWith((byte) 0xba, (byte) 0x78);
        // UTF-8 text: md5 of "中" is that of the bytes e4 b8 ad.
        assertThat(DigestUtils.md5("中")).isEqualTo("aed1dfbc31703955e64806b799b67645");
    }
}
