/*
 * One simple-mode verification content, holding a block-chain proof on top of the upload context
 * kept by UploadingContextObject.
 */
package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingContextObject;

/**
 * 数联贷证明上传内容实现.
 */
public class CreditProofSimpleVerifyContentObject extends UploadingContextObject implements CreditProofSimpleVerifyContent {

    private BlockChainCreditProofObject proof;

    public CreditProofSimpleVerifyContentObject() {
    }

    /**
     * 通过报告对象初始化构建。
     *
     * @param content 报告对象。
     */
    public CreditProofSimpleVerifyContentObject(CreditProofSimpleVerifyContent content) {
        super(content);
        // Wraps the source proof in a new object rather than keeping the source's reference,
        // whereas setProof stores its argument directly.
        this.proof = new BlockChainCreditProofObject(content.getProof());
    }

    public void setProof(BlockChainCreditProofObject proof) {
        this.proof = proof;
    }

    @Override
    public BlockChainCreditProof getProof() {
        return this.proof;
    }
}
