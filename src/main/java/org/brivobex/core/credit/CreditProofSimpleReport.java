package org.brivobex.core.credit;

/**
 * 数联贷信用凭证核查结果报告对象。
 */
public interface CreditProofSimpleReport extends CreditProofReport {

    /**
     * 获取上链之后的报告对象。
     *
     * @return 报告对象。
     */
    BlockChainCreditProof getProof();

}
