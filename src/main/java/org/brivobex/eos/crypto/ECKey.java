package org.brivobex.eos.crypto;

/**
 * A secp256k1 private key with its compressed public key. The curve math is bitcoinj's; this
 * class only keeps it behind the EOS text forms.
 */
public final class ECKey {

    private final org.bitcoinj.core.ECKey key;

    /**
     * The bytes are taken as a 32-byte secp256k1 scalar; true makes the public key compressed.
     */
    ECKey(byte[] privateKey) {
        this.key = org.bitcoinj.core.ECKey.fromPrivate(privateKey, true);
    }

    org.bitcoinj.core.ECKey getKey() {
        return key;
    }

    /**
     * The 33-byte compressed public key.
     */
    byte[] getPublicKey() {
        return key.getPubKey();
    }
}
