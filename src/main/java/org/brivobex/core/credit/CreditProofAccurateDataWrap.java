package org.brivobex.core.credit;

/**
 * Pairs the accurate data of an exact query with the signature over its JSON form; both values are
 * stored as given, null included.
 */
public class CreditProofAccurateDataWrap {
    private final CreditProofEdsAccurateData[] accurateDatas;
    private final String signature;

    public CreditProofAccurateDataWrap(CreditProofEdsAccurateData[] accurateDatas, String signature) {
        this.accurateDatas = accurateDatas;
        this.signature = signature;
    }

    /**
     * Returns the stored array, not a copy, so changes made by callers show through.
     */
    public CreditProofEdsAccurateData[] getAccurateDatas() {
        return accurateDatas;
    }

    public String getSignature() {
        return signature;
    }
}
