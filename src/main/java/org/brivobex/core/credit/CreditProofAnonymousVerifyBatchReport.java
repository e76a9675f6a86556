package org.brivobex.core.credit;

/**
 * 数联贷匿名模式证明验证，批量上传报告对象。
 */
public interface CreditProofAnonymousVerifyBatchReport extends CreditProofReport {

    /**
     * 验证内容列表。
     *
     * @return 内容列表。
     */
    CreditProofAnonymousVerifyContent[] getContents();

}
