package org.brivobex.utils.rpc;

import org.brivobex.utils.CryptoUtils;

/**
 * Signs with the provider's EOS key, despite the name: the WIF private key signs through
 * {@link CryptoUtils#doEosSignature} (the EOS signing of 002's SignatureUtil), giving the EOS text
 * form {@code SIG_K1_...}. The EOS public key of the pair is what a receiver checks it with.
 */
public class RsaRpcServiceSignatureHandler implements RpcServiceSignatureHandler {
    private final String privateKey;
    private final String publicKey;

    public RsaRpcServiceSignatureHandler(final String privateKey, final String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public String sign(final String content) {
        // The result is the text form of an EOS signature, which goes out unchanged as the call's
        // "sign" field.
        return CryptoUtils.doEosSignature(content, privateKey);
    }
}
