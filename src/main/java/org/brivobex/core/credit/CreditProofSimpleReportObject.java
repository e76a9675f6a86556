/*
 * Single simple-mode report carrying one block-chain proof alongside the inherited report fields.
 */
package org.brivobex.core.credit;

/**
 * 数联贷信用凭证核查结果报告对象。
 */
public class CreditProofSimpleReportObject extends CreditProofReportObject
        implements CreditProofSimpleReport {

    private BlockChainCreditProofObject proof;

    public CreditProofSimpleReportObject() {
    }

    /**
     * 通过数据报告对象赋值。
     *
     * @param report 报告对象。
     */
    public CreditProofSimpleReportObject(CreditProofSimpleReport report) {
        super(report);
        // The source proof is wrapped in a new BlockChainCreditProofObject, while setProof stores
        // whatever object it is given.
        this.proof = new BlockChainCreditProofObject(report.getProof());
    }

    public void setProof(BlockChainCreditProofObject proof) {
        this.proof = proof;
    }

    @Override
    public BlockChainCreditProof getProof() {
        return this.proof;
    }
}
