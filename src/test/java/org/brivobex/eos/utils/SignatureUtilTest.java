/*
 * Tests SignatureUtil's signing and verification in the EOS key format, using bitcoinj for keys,
 * hashing and base58. It covers a known key pair, the signing of two parts, canonical signatures
 * from freshly generated keys, and refusal of a wrong key, changed text or a changed signature.
 * KeyFormatTransformer derives each public key from its WIF private key.
 */
package org.brivobex.eos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.brivobex.eos.crypto.KeyFormatTransformer;
import org.junit.jupiter.api.Test;

class SignatureUtilTest {

    // The well-known EOS development key pair.
    private static final String KNOWN_WIF = "5KQwrPbwdL6PhXujxW37FSSQZ1JiwsST4cqQzDeyXtP79zkvFD3";
    /**
     * The public key that KeyFormatTransformer must derive from KNOWN_WIF.
     */
    private static final String KNOWN_PUBLIC_KEY = "EOS6MRyAjQq8ud7hVNYcfnVPJqcVpscN5So8BhtHuGYqET5GDW5CV";

    private final KeyFormatTransformer transformer = new KeyFormatTransformer();

    /**
     * WIF of a fresh key: base58(0x80 + key + first 4 bytes of double SHA-256).
     */
    private static String newWif() {
        // 33 bytes: the 0x80 version byte followed by the 32-byte private key.
        byte[] payload = new byte[33];
        payload[0] = (byte) 0x80;
        System.arraycopy(new ECKey().getPrivKeyBytes(), 0, payload, 1, 32);
        byte[] check = Arrays.copyOf(Sha256Hash.hashTwice(payload), 4);
        // copyOf pads the payload with zeros to 37 bytes, leaving room for the 4 checksum bytes
        // copied in next.
        byte[] wif = Arrays.copyOf(payload, 37);
        System.arraycopy(check, 0, wif, 33, 4);
        return Base58.encode(wif);
    }

    @Test
    void publicKeyIsDerivedFromWif() throws Exception {
        assertEquals(KNOWN_PUBLIC_KEY, transformer.fromWifToEosKey(KNOWN_WIF));
        assertTrue(SignatureUtil.verify(KNOWN_PUBLIC_KEY, "hello", SignatureUtil.sign(KNOWN_WIF, "hello")));
    }

    @Test
    void twoPartsAreSignedAsTheirSortedJoinNotAsCharsetAndText() throws Exception {
        // The parts "b" and "a" are sorted and joined into "ab", so the signature must verify
        // against the text "ab".
        assertTrue(SignatureUtil.verify(KNOWN_PUBLIC_KEY, "ab", SignatureUtil.sign(KNOWN_WIF, "b", "a")));
    }

    /**
     * Several texts, so that signatures the chain would refuse as non-canonical (about half of
     * the first tries) are met and replaced.
     */
    @Test
    void signaturesOfGeneratedKeyVerifyAndAreCanonical() throws Exception {
        String wif = newWif();
        String publicKey = transformer.fromWifToEosKey(wif);
        // Eight texts per run, each a fresh signature from the same generated key.
        for (int i = 0; i < 8; i++) {
            String text = "order-" + i;
            String signature = SignatureUtil.sign(wif, text);
            assertTrue(signature.startsWith("SIG_K1_"));
            assertTrue(SignatureUtil.verify(publicKey, text, signature));

            // Strips the SIG_K1_ prefix and decodes the rest. Bytes 1 and 33 are then the first
            // bytes of r and s, and a clear top bit in both is what the chain accepts as
            // canonical.
            byte[] compact = Base58.decode(signature.substring("SIG_K1_".length()));
            assertEquals(0, compact[1] & 0x80);
            assertEquals(0, compact[33] & 0x80);
        }
    }

    @Test
    void signatureIsRefusedForOtherKeyOrAlteredText() throws Exception {
        String signature = SignatureUtil.sign(KNOWN_WIF, "amount=100");

        // A key derived from a fresh random WIF must not verify the known key's signature.
        assertFalse(SignatureUtil.verify(transformer.fromWifToEosKey(newWif()), "amount=100", signature));
        assertFalse(SignatureUtil.verify(KNOWN_PUBLIC_KEY, "amount=101", signature));

        char last = signature.charAt(signature.length() - 1);
        // Changes only the last base58 character (to 'z', or to 'y' if it already was 'z'), so the
        // prefix and length stay the same while one character differs.
        String altered = signature.substring(0, signature.length() - 1) + (last == 'z' ? 'y' : 'z');
        assertFalse(SignatureUtil.verify(KNOWN_PUBLIC_KEY, "amount=100", altered));
    }
}
