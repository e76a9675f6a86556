/*
 * Read-only view of anonymously returned credit data: its factor, proofs, return time, request and
 * summary.
 */
package org.brivobex.core.credit;

/**
 * 接口定义 - 匿名状态下的征信数据
 */
public interface AnonymousCreditProof {

    long getAnonymousFactor();

    CreditProofProviderProofsContext[] getProofs();

    long getReturningTimestamp();

    String getRequestedProof();

    String getReportSummary();
}
