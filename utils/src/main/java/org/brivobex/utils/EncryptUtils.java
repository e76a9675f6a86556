package org.brivobex.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of text into Base64 tokens. The AES key is the SHA-256 of the key text; a
 * token is the random IV followed by the ciphertext, so a wrong key or a changed token is refused
 * on decryption.
 */
public final class EncryptUtils {

    private static final String aesDefaultKey = "brivobex.producer.token";
    private static final String transformation = "AES/GCM/NoPadding";
    private static final int ivLength = 12;
    private static final int tagBits = 128;
    private static final SecureRandom random = new SecureRandom();

    private EncryptUtils() {
    }

    public static String getAesDefaultKey() {
        return aesDefaultKey;
    }

    public static String aesEncryption(String plaintext, String key) throws GeneralSecurityException {
        byte[] iv = new byte[ivLength];
        // A fresh IV per call, so the same text and key give a different token each time; GCM must
        // never reuse an IV under one key.
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, resolveKey(key), new GCMParameterSpec(tagBits, iv));
        byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

        // Token layout is the IV, then the ciphertext with its 16-byte tag: 5 bytes of text give
        // 12 + 5 + 16 = 33 bytes, 44 Base64 characters.
        byte[] token = Arrays.copyOf(iv, ivLength + encrypted.length);
        System.arraycopy(encrypted, 0, token, ivLength, encrypted.length);
        return Base64.getEncoder().encodeToString(token);
    }

    /**
     * Throws when the token is not Base64, is too short, or was not made with this key.
     */
    public static String aesDecryption(String token, String key) throws GeneralSecurityException {
        // Text that is not Base64 throws IllegalArgumentException here, not a
        // GeneralSecurityException.
        byte[] buf = Base64.getDecoder().decode(token);
        // 28 bytes is the least a token can hold: the IV and the tag of an empty text.
        if (buf.length < ivLength + tagBits / 8) {
            throw new AEADBadTagException("token too short");
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, resolveKey(key), new GCMParameterSpec(tagBits, buf, 0, ivLength));
        // doFinal checks the tag and throws AEADBadTagException for a wrong key or an altered
        // token, returning no plaintext.
        byte[] plain = cipher.doFinal(buf, ivLength, buf.length - ivLength);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec resolveKey(String key) throws GeneralSecurityException {
        // SHA-256 yields 32 bytes, so key text of any length gives an AES-256 key; a null key
        // throws NullPointerException.
        return new SecretKeySpec(DigestUtils.sha256(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
