package org.brivobex.core.credit;

/**
 * 数联贷证明验证报告.
 */
public interface CreditProofSimpleVerifyReport extends CreditProofReport {

    /**
     * 验证的证明对象。
     *
     * @return 证明对象。
     */
    BlockChainCreditProof getProof();

}
