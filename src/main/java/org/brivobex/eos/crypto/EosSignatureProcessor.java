package org.brivobex.eos.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.signers.DSAKCalculator;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.crypto.signers.HMacDSAKCalculator;

/**
 * Signs and verifies 32-byte hashes in the EOS signature form: "SIG_K1_" + base58(65-byte compact
 * signature [recovery id + 27 + 4, r, s] + first 4 bytes of RIPEMD160(compact signature + "K1")).
 */
public class EosSignatureProcessor {

    private static final String SIGNATURE_PREFIX = "SIG_K1_";
    /**
     * Appended to the compact signature before the checksum; it is never encoded itself.
     */
    private static final byte[] KEY_TYPE = "K1".getBytes(StandardCharsets.US_ASCII);
    /**
     * One header byte, then r and s as 32 bytes each.
     */
    private static final int COMPACT_SIZE = 65;
    private static final int CHECKSUM_SIZE = 4;

    /**
     * Deterministic (RFC 6979) low-S signature. The chain only takes signatures whose r and s both
     * read as 32-byte positive numbers without padding, so other ones are replaced by signing again
     * with the nonce derived from the hash and a counter.
     */
    public String signHash(Sha256Hash hash, ECKey key) {
        org.bitcoinj.core.ECKey k = key.getKey();
        // Counter 0 gives the plain deterministic nonce, and each try is deterministic, so the
        // same hash and key always give the same text.
        for (int counter = 0; ; counter++) {
            // toCanonicalised turns s into n − s when s is in the upper half, which keeps the
            // signature valid and makes it low-S.
            org.bitcoinj.core.ECKey.ECDSASignature sig = sign(hash.getBytes(), k.getPrivKey(), counter).toCanonicalised();
            // The recovery id is found after canonicalising, because changing s changes which id
            // gives back the key.
            byte[] compact = toCompact(sig, recoveryId(sig, hash, k));
            if (isCanonical(compact)) {
                byte[] checksum = KeyFormatTransformer.checksum(compact, KEY_TYPE);
                return SIGNATURE_PREFIX + Base58.encode(KeyFormatTransformer.concat(compact, checksum));
            }
        }
    }

    /**
     * False when the signature is not of the public key over this hash, and also when the
     * signature text cannot be decoded or its checksum fails. A malformed public key throws
     * IllegalArgumentException.
     */
    public boolean verifyHash(byte[] hash, String signature, String publicKey) {
        byte[] pub = KeyFormatTransformer.fromEosKey(publicKey);
        byte[] compact = decodeSignature(signature);
        if (compact == null) {
            return false;
        }
        // Byte 0, the header, is not read; only r and s are checked against the given key.
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(compact, 1, 33));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(compact, 33, COMPACT_SIZE));
        return org.bitcoinj.core.ECKey.verify(hash, new org.bitcoinj.core.ECKey.ECDSASignature(r, s), pub);
    }

    private static byte[] decodeSignature(String signature) {
        if (signature == null || !signature.startsWith(SIGNATURE_PREFIX)) {
            return null;
        }
        byte[] data;
        try {
            data = Base58.decode(signature.substring(SIGNATURE_PREFIX.length()));
        } catch (AddressFormatException cause) {
            return null;
        }
        // 69 bytes: 65 compact plus 4 checksum; any other length gives null.
        if (data.length != COMPACT_SIZE + CHECKSUM_SIZE) {
            return null;
        }
        byte[] compact = Arrays.copyOf(data, COMPACT_SIZE);
        byte[] checksum = Arrays.copyOfRange(data, COMPACT_SIZE, data.length);
        return Arrays.equals(checksum, KeyFormatTransformer.checksum(compact, KEY_TYPE)) ? compact : null;
    }

    private static org.bitcoinj.core.ECKey.ECDSASignature sign(byte[] hash, BigInteger privateKey, int counter) {
        ECDSASigner signer = new ECDSASigner(new CountedKCalculator(counter));
        signer.init(true, new ECPrivateKeyParameters(privateKey, org.bitcoinj.core.ECKey.CURVE));
        BigInteger[] rs = signer.generateSignature(hash);
        return new org.bitcoinj.core.ECKey.ECDSASignature(rs[0], rs[1]);
    }

    /**
     * The id (0–3) under which the public key is recovered from the signature and hash.
     */
    private static int recoveryId(org.bitcoinj.core.ECKey.ECDSASignature sig, Sha256Hash hash, org.bitcoinj.core.ECKey key) {
        // Each of the four ids is tried; the match compares the 33-byte compressed keys.
        for (int id = 0; id < 4; id++) {
            org.bitcoinj.core.ECKey recovered = org.bitcoinj.core.ECKey.recoverFromSignature(id, sig, hash, true);
            if (recovered != null && Arrays.equals(recovered.getPubKey(), key.getPubKey())) {
                return id;
            }
        }
        // Reached only if none of the four ids gives back the signing key.
        throw new IllegalStateException("no recovery id matches the signing key");
    }

    private static byte[] toCompact(org.bitcoinj.core.ECKey.ECDSASignature sig, int recoveryId) {
        byte[] compact = new byte[COMPACT_SIZE];
        // 27 marks a recoverable signature and 4 a compressed key; e.g. id 1 gives header 32.
        compact[0] = (byte) (recoveryId + 27 + 4);
        // bigIntegerToBytes left-pads to 32 bytes, so a short r or s keeps its place and
        // isCanonical then sees the leading zero.
        System.arraycopy(Utils.bigIntegerToBytes(sig.r, 32), 0, compact, 1, 32);
        System.arraycopy(Utils.bigIntegerToBytes(sig.s, 32), 0, compact, 33, 32);
        return compact;
    }

    private static boolean isCanonical(byte[] c) {
        // Rejects a first byte with the high bit set, which would read as negative, and a zero
        // first byte before a byte without the high bit, which is padding. E.g. 0x00 0x7F fails,
        // 0x00 0x80 passes.
        return (c[1] & 0x80) == 0 && !(c[1] == 0 && (c[2] & 0x80) == 0)
            && (c[33] & 0x80) == 0 && !(c[33] == 0 && (c[34] & 0x80) == 0);
    }

    /**
     * RFC 6979 nonces; from the second try on they are derived from SHA-256(hash + counter) in
     * place of the hash, so each try gives another valid signature of the same hash.
     */
    private static final class CountedKCalculator implements DSAKCalculator {

        private final HMacDSAKCalculator calculator = new HMacDSAKCalculator(new SHA256Digest());
        private final int counter;

        CountedKCalculator(int counter) {
            this.counter = counter;
        }

        @Override
        public boolean isDeterministic() {
            return true;
        }

        @Override
        public void init(BigInteger n, SecureRandom random) {
            // Random nonces are refused so every signature stays reproducible.
            throw new IllegalStateException("deterministic nonces only");
        }

        @Override
        public void init(BigInteger n, BigInteger d, byte[] message) {
            // Try 0 keeps the plain nonce, so the first signature matches an ordinary
            // deterministic signer.
            if (counter == 0) {
                calculator.init(n, d, message);
                return;
            }
            // toByteArray gives the counter's minimal big-endian bytes, e.g. 1 gives 0x01 and 256
            // gives 0x01 0x00.
            byte[] seed = KeyFormatTransformer.concat(message, BigInteger.valueOf(counter).toByteArray());
            calculator.init(n, d, Sha256Hash.hash(seed));
        }

        @Override
        public BigInteger nextK() {
            return calculator.nextK();
        }
    }
}
