/*
 * The record that AnonymousCreditProofObject turns into JSON and hashes with md5 to get its report
 * summary.
 */
package org.brivobex.core.credit;

import lombok.Data;

/**
 * 存证 - 征信匿名报表化记录
 */
@Data
public class CreditProofAnonymousReportForChain {

    private long anonymousFactor;

    private String requestedProof;

    private long returningTimestamp;

    private DetailedAnonymousProofInfoForChain[] detailedProofs;
}
