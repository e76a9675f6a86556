/*
 * Pairs an anonymous credit proof with a signature string, read-only.
 */
package org.brivobex.core.credit;

public interface CreditProofWrap {
    AnonymousCreditProof getCreditProof();

    String getSignature();
}
