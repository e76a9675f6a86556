package org.brivobex.core.credit;

/**
 * 数联贷信用凭证报告。
 */
public interface CreditProofSimpleBatchReport extends CreditProofReport {

    /**
     * 批量上链报告对象。
     *
     * @return 报告列表。
     */
    BlockChainCreditProof[] getProofs();

}
