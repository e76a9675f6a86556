/*
 * Holds anonymously returned credit data and works out its report summary the first time it is
 * asked for. The constructor stores the factor, the proof array, the return time and the request.
 * getReportSummary then builds a chain record from those values and from each proof's static
 * factor, static proof, md5 and upload time. It turns that record into JSON with JsonUtils, hashes
 * the JSON with DigestUtils.md5 and keeps the result for later calls.
 */
package org.brivobex.core.credit;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.JsonUtils;

/**
 * 对象 - 匿名状态下的征信数据
 */
public class AnonymousCreditProofObject implements AnonymousCreditProof {

    private static final Logger log = LoggerFactory.getLogger(AnonymousCreditProofObject.class);

    private long anonymousFactor;

    private CreditProofProviderProofsContext[] proofs;

    private long returningTimestamp;

    private String requestProof;

    private String reportSummary;

    public AnonymousCreditProofObject(long factor,
                                      CreditProofProviderProofsContext[] proofs,
                                      long returningTimestamp,
                                      String requestProof) {
        this.anonymousFactor = factor;
        // The array is kept as passed, not copied, so changes made to it before the first summary
        // call change the summary.
        this.proofs = proofs;
        this.returningTimestamp = returningTimestamp;
        this.requestProof = requestProof;
    }

    @Override
    public long getAnonymousFactor() {
        return anonymousFactor;
    }

    @Override
    public CreditProofProviderProofsContext[] getProofs() {
        return proofs;
    }

    @Override
    public long getReturningTimestamp() {
        return returningTimestamp;
    }

    @Override
    public String getRequestedProof() {
        return requestProof;
    }

    @Override
    public String getReportSummary() {
        // A null field means the summary has not been computed yet; the constructor never sets it.
        if (null == reportSummary) {
            this.reportSummary = resolveReportSummaryInternally();
        }
        return reportSummary;
    }

    private String resolvePayloadString() throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestedProof());
        sb.append(getReportSummary());
        sb.append(getAnonymousFactor() + "");
        sb.append(getReturningTimestamp() + "");
        sb.append(JsonUtils.toString(proofs));
        return sb.toString();
    }

    private String resolveReportSummaryInternally() {
        CreditProofAnonymousReportForChain chainProof = new CreditProofAnonymousReportForChain();
        chainProof.setAnonymousFactor(anonymousFactor);
        chainProof.setRequestedProof(getRequestedProof());
        chainProof.setReturningTimestamp(getReturningTimestamp());
        // Each element must be a CreditProofProviderProofsContextObject, or the cast throws
        // ClassCastException; a null array makes Arrays.stream throw NullPointerException.
        chainProof.setDetailedProofs(Arrays.stream(getProofs())
                .map(p -> (CreditProofProviderProofsContextObject) p).map(po -> {
                    DetailedAnonymousProofInfoForChain detail = new DetailedAnonymousProofInfoForChain();
                    detail.setIdnoFactor(po.getStaticFactor());
                    detail.setIdnoProof(po.getStaticProof());
                    detail.setMd5(po.getMd5());
                    detail.setUploadedTimestamp(po.getUploadedTimestamp());
                    return detail;
                }).toArray(DetailedAnonymousProofInfoForChain[]::new));
        try {
            return DigestUtils.md5(JsonUtils.toString(chainProof));
        } catch (Exception cause) {
            // Serialization or hashing failures are rethrown unchecked, so getReportSummary
            // declares no exception.
            throw new RuntimeException(cause);
        }
    }
}
