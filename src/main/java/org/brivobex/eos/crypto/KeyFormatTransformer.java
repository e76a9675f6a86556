package org.brivobex.eos.crypto;

import java.util.Arrays;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.spongycastle.crypto.digests.RIPEMD160Digest;

/**
 * Key text forms of EOS: a private key in WIF (base58check of 0x80 + 32 key bytes) and a public
 * key as "EOS" + base58(33-byte compressed key + first 4 bytes of RIPEMD160(key)).
 */
public class KeyFormatTransformer {

    private static final byte WIF_VERSION = (byte) 0x80;
    private static final String PUBLIC_KEY_PREFIX = "EOS";
    private static final int CHECKSUM_SIZE = 4;
    private static final int PUBLIC_KEY_SIZE = 33;

    /**
     * Also takes the WIF form that marks a compressed key with a trailing 0x01; both give the same
     * key. A text that is no WIF key throws IllegalArgumentException.
     */
    public ECKey fromWifToPrivateKey(String wif) {
        byte[] payload;
        try {
            // decodeChecked checks and strips the 4-byte double-SHA-256 checksum of WIF, which
            // differs from the RIPEMD160 checksum of public keys.
            payload = Base58.decodeChecked(wif);
        } catch (AddressFormatException cause) {
            throw new IllegalArgumentException("invalid WIF private key", cause);
        }
        // 33 is the version byte plus the key; 34 adds the compression flag 0x01.
        boolean plain = payload.length == 33;
        boolean compressed = payload.length == 34 && payload[33] == 1;
        if (payload[0] != WIF_VERSION || !(plain || compressed)) {
            throw new IllegalArgumentException("invalid WIF private key");
        }
        // Only the 32 key bytes go on; the version and flag are dropped, and ECKey always makes
        // the public key compressed.
        return new ECKey(Arrays.copyOfRange(payload, 1, 33));
    }

    /**
     * The public key of a WIF private key, in the "EOS…" form.
     */
    public String fromWifToEosKey(String wif) {
        byte[] pub = fromWifToPrivateKey(wif).getPublicKey();
        // The checksum covers the key alone, with no type suffix, unlike the "K1" of signatures.
        return PUBLIC_KEY_PREFIX + Base58.encode(concat(pub, checksum(pub)));
    }

    /**
     * The 33-byte compressed key of an "EOS…" public key; a wrong prefix, length or checksum
     * throws IllegalArgumentException.
     */
    static byte[] fromEosKey(String publicKey) {
        if (publicKey == null || !publicKey.startsWith(PUBLIC_KEY_PREFIX)) {
            throw new IllegalArgumentException("invalid EOS public key: " + publicKey);
        }
        byte[] data;
        try {
            data = Base58.decode(publicKey.substring(PUBLIC_KEY_PREFIX.length()));
        } catch (AddressFormatException cause) {
            throw new IllegalArgumentException("invalid EOS public key: " + publicKey, cause);
        }
        // 37 bytes: 33 key plus 4 checksum.
        if (data.length != PUBLIC_KEY_SIZE + CHECKSUM_SIZE) {
            throw new IllegalArgumentException("invalid EOS public key: " + publicKey);
        }
        byte[] pub = Arrays.copyOf(data, PUBLIC_KEY_SIZE);
        if (!Arrays.equals(checksum(pub), Arrays.copyOfRange(data, PUBLIC_KEY_SIZE, data.length))) {
            throw new IllegalArgumentException("invalid EOS public key checksum: " + publicKey);
        }
        return pub;
    }

    /**
     * First 4 bytes of RIPEMD160 over the parts, in order.
     */
    static byte[] checksum(byte[]... parts) {
        RIPEMD160Digest digest = new RIPEMD160Digest();
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        // RIPEMD160 gives 20 bytes; only the first 4 are kept.
        return Arrays.copyOf(out, CHECKSUM_SIZE);
    }

    static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros to the full length, which b then overwrites.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
