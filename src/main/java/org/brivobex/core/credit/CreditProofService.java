package org.brivobex.core.credit;

import org.brivobex.utils.rpc.RpcMethod;

/**
 * 数联贷可信凭证查询。
 */
public interface CreditProofService {

    /**
     * 根据查询ID返回查询结果数据。
     *
     * @param queryId 查询ID。
     * @return 核查结果。
     */
    @RpcMethod
    BlockChainCreditProof getProof(String queryId);

}
