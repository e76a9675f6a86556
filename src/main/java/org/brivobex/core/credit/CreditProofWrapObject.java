/*
 * Holds the proof and signature passed to the constructor and returns them unchanged. Neither is
 * checked, so either may be null, and nothing changes them after construction.
 */
package org.brivobex.core.credit;

public class CreditProofWrapObject implements CreditProofWrap {
    private AnonymousCreditProof creditProof;
    private String signature;

    public CreditProofWrapObject(AnonymousCreditProof creditProof, String signature) {
        this.creditProof = creditProof;
        this.signature = signature;
    }

    @Override
    public AnonymousCreditProof getCreditProof() {
        return creditProof;
    }

    @Override
    public String getSignature() {
        return signature;
    }
}
