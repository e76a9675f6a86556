/*
 * Each input goes through the one private digest step, which gets a fresh MessageDigest per call,
 * so nothing is shared between threads. Only the text forms add the hex step.
 */
package org.brivobex.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Message digests; the text forms hash the UTF-8 bytes and return lower-case hex.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    /**
     * A null text throws NullPointerException from getBytes before any digest is taken.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        return toHex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String sha256(String text) throws NoSuchAlgorithmException {
        return toHex(sha256(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns the raw 32 bytes; EncryptUtils uses them directly as an AES-256 key.
     */
    public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
        return digest("SHA-256", data);
    }

    private static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    private static String toHex(byte[] data) {
        // HexFormat.of() writes two lower-case digits per byte with no separator, so the bytes
        // 0x0A, 0xFF become "0aff".
        return HexFormat.of().formatHex(data);
    }
}
