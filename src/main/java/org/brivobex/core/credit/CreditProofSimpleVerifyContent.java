package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingContext;

/**
 * 数联贷证明验证内容.
 */
public interface CreditProofSimpleVerifyContent extends UploadingContext {

    /**
     * 验证的证明对象。
     *
     * @return 证明对象。
     */
    BlockChainCreditProof getProof();

}
