/*
 * Single simple-mode verification report pairing one block-chain proof with the inherited report
 * fields.
 */
package org.brivobex.core.credit;

/**
 * 数联贷证明上传内容.
 */
public class CreditProofSimpleVerifyReportObject extends CreditProofReportObject implements CreditProofSimpleVerifyReport {

    /**
     * Typed as the interface, so setProof accepts any BlockChainCreditProof, while the copy
     * constructor always stores a new BlockChainCreditProofObject.
     */
    private BlockChainCreditProof proof;

    public CreditProofSimpleVerifyReportObject() {
    }

    /**
     * 通过报告对象初始化构建。
     *
     * @param report 报告对象。
     */
    public CreditProofSimpleVerifyReportObject(CreditProofSimpleVerifyReport report) {
        super(report);
        this.proof = new BlockChainCreditProofObject(report.getProof());
    }

    public void setProof(BlockChainCreditProof proof) {
        this.proof = proof;
    }

    @Override
    public BlockChainCreditProof getProof() {
        return this.proof;
    }
}
