package org.brivobex.utils;

import java.security.NoSuchAlgorithmException;

/**
 * Proof hashes for credit-proof matching.
 */
public final class ProduceHashUtil {

    private ProduceHashUtil() {
    }

    /**
     * The MD5 hex of the record's md5 followed by the factor text, so the same pair always gives
     * the same proof; a null md5 is hashed as the text "null".
     */
    public static String randomHash(String md5, String factor) throws NoSuchAlgorithmException {
        // Plain concatenation, so ("ab", "c") and ("a", "bc") give the same proof.
        return DigestUtils.md5(md5 + factor);
    }
}
