package org.brivobex.core.credit;

/**
 * 数联贷证明验证批量上传内容.
 */
public interface CreditProofSimpleVerifyBatchReport extends CreditProofReport {

    /**
     * 验证证照内容列表。
     *
     * @return 列表。
     */
    CreditProofSimpleVerifyContent[] getContents();

}
