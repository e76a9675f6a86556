/*
 * Signs and verifies text with EOS keys by hashing its bytes with SHA-256 and passing the digest
 * to EosSignatureProcessor. Signing accepts several parts, which are filtered, sorted and joined
 * before hashing, while verifying takes one string, so a caller must rebuild that joined string to
 * check a multi-part signature.
 */
package org.brivobex.eos.utils;

import java.util.Arrays;

import org.bitcoinj.core.Sha256Hash;
import org.brivobex.eos.crypto.EosSignatureProcessor;
import org.brivobex.eos.crypto.KeyFormatTransformer;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.StringUtils;

/**
 * 签名和验签工具类
 *
 **/
public final class SignatureUtil {
    /**
     * Charset name handed to String.getBytes by the overloads that take no charset.
     */
    private static final String defaultCharset = "utf-8";

    private SignatureUtil() {
    }

    /**
     * Signs the SHA-256 digest of the text encoded with the given charset; the private key is in
     * WIF form. Private, so that sign(key, a, b) elsewhere signs two parts, not b in charset a.
     */
    private static String sign(String privateKey, String charset, String plaintext) throws Exception {
        byte[] buf = plaintext.getBytes(charset);
        byte[] dat = DigestUtils.sha256(buf);

        Sha256Hash hash = new Sha256Hash(dat);
        return new EosSignatureProcessor().signHash(hash, new KeyFormatTransformer().fromWifToPrivateKey(privateKey));
    }

    public static String sign(String privateKey, String charset, String[] plaintextArray) throws Exception {
        // Entries failing StringUtils.isNotNullOrEmpty are dropped and the rest are sorted in
        // natural String order and joined with no separator, so {"b", "a", ""} and {"a", "b"} both
        // sign "ab".
        String[] arr = Arrays.stream(plaintextArray)
                             .filter(StringUtils::isNotNullOrEmpty)
                             .sorted()
                             .toArray(String[]::new);
        String cs = String.join("", arr);
        return sign(privateKey, charset, cs);
    }

    public static String sign(String privateKey, String... plaintextArray) throws Exception {
        return sign(privateKey, defaultCharset, plaintextArray);
    }

    public static boolean verify(String publicKey, String plainText, String signature, String charset) throws Exception {
        byte[] buf = plainText.getBytes(charset);
        buf = DigestUtils.sha256(buf);

        return new EosSignatureProcessor().verifyHash(buf, signature, publicKey);
    }

    public static boolean verify(String publicKey, String plainText, String signature) throws Exception {
        return verify(publicKey, plainText, signature, defaultCharset);
    }
}
