/*
 * Batch report for simple-mode proofs, holding an array of BlockChainCreditProofObject beside the
 * inherited report fields.
 */
package org.brivobex.core.credit;

/**
 * 数联贷信用凭证核查批量报告对象。
 */
public class CreditProofSimpleBatchReportObject extends CreditProofReportObject
        implements CreditProofSimpleBatchReport {

    private BlockChainCreditProofObject[] proofs;

    public CreditProofSimpleBatchReportObject() {
    }

    /**
     * 通过其他核查批量报告对象赋值。
     *
     * @param report 报告对象。
     */
    public CreditProofSimpleBatchReportObject(CreditProofSimpleBatchReportObject report) {
        super(report);
        // Shares the source's proof array by reference, and a source with no proofs hands over a
        // fresh empty array through getProofs.
        this.proofs = report.getProofs();
    }

    @Override
    public BlockChainCreditProofObject[] getProofs() {
        return null == proofs ? new BlockChainCreditProofObject[0] : proofs;
    }

    public void setProofs(BlockChainCreditProofObject[] proofs) {
        this.proofs = proofs;
    }
}
