package org.brivobex.utils;

import org.brivobex.eos.utils.SignatureUtil;

/**
 * EOS signatures over UTF-8 text.
 */
public final class CryptoUtils {

    private static final String defaultCharset = "utf-8";

    private CryptoUtils() {
    }

    /**
     * Signs the SHA-256 digest of the content with a WIF private key; failures are rethrown
     * unchecked.
     */
    public static String doEosSignature(String content, String privateKey) {
        try {
            return SignatureUtil.sign(privateKey, defaultCharset, new String[]{content});
        } catch (Exception cause) {
            // Checked and runtime failures alike leave here as IllegalStateException, with the
            // cause kept.
            throw new IllegalStateException("EOS signature failed", cause);
        }
    }

    /**
     * False when the signature does not match the EOS public key, and also when the signature or
     * key cannot be read.
     */
    public static boolean verifySignature(String content, String signature, String publicKey) {
        try {
            return SignatureUtil.verify(publicKey, content, signature, defaultCharset);
        } catch (Exception cause) {
            // Any exception counts as a mismatch, so an unreadable key looks the same as a wrong
            // signature.
            return false;
        }
    }
}
