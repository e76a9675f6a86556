/*
 * Checks the AES token round trip in EncryptUtils with the default key: the token does not show
 * the text and decrypts back to it. A wrong key, a token with one character changed, or a short
 * token unlike any aesEncryption produces each makes aesDecryption throw GeneralSecurityException.
 */
package org.brivobex.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.security.GeneralSecurityException;

import org.junit.jupiter.api.Test;

class EncryptUtilsTest {

    private static final String json = "{\"key\":\"proof\",\"factor\":42,\"timestamp\":1700000000000}";

    @Test
    void defaultKeyRoundTrip() throws Exception {
        String key = EncryptUtils.getAesDefaultKey();
        String token = EncryptUtils.aesEncryption(json, key);
        assertThat(token).doesNotContain("proof");
        assertThat(EncryptUtils.aesDecryption(token, key)).isEqualTo(json);
        // A fresh IV each time: the same text gives different tokens.
        assertThat(EncryptUtils.aesEncryption(json, key)).isNotEqualTo(token);
    }

    @Test
    void wrongKeyOrAlteredTokenIsRefused() throws Exception {
        String token = EncryptUtils.aesEncryption(json, EncryptUtils.getAesDefaultKey());
        assertThatThrownBy(() -> EncryptUtils.aesDecryption(token, "another key"))
                .isInstanceOf(GeneralSecurityException.class);

        char[] chars = token.toCharArray();
        // Sets the 21st character to 'A', or to 'B' when it already is 'A', so the token always
        // differs in exactly one place.
        chars[20] = chars[20] == 'A' ? 'B' : 'A';
        assertThatThrownBy(() -> EncryptUtils.aesDecryption(new String(chars), EncryptUtils.getAesDefaultKey()))
                .isInstanceOf(GeneralSecurityException.class);
        // A four-character token is refused with the same exception type as a wrong key.
        assertThatThrownBy(() -> EncryptUtils.aesDecryption("AAAA", EncryptUtils.getAesDefaultKey()))
                .isInstanceOf(GeneralSecurityException.class);
    }
}
