package org.brivobex.core.credit;

import org.brivobex.core.blockchain.BlockChainActionProxyContext;
import org.brivobex.core.service.UploadingContext;

/**
 * 数联贷信用凭证报告。
 */
public interface CreditProofReport extends BlockChainActionProxyContext, UploadingContext {

    /**
     * 业务申请方关联证照信息的标识。
     *
     * @return 标识。
     */
    String getBizId();

    /**
     * 获取当前核查的编号。
     *
     * @return 核查编号。
     */
    String getQueryId();

    /**
     * 当前操作获取交易号。
     *
     * @return 交易号。
     */
    String getTransactionId();

    /**
     * 合同编号ID。
     *
     * @return 合同编号ID。
     */
    String getContractId();

}
