package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingService;
import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

/**
 * 数联贷普通模式服务接口。
 */
@RpcService
public interface CreditProofSimpleService extends UploadingService<CreditProofSimpleReport> {

    /**
     * 上传验证结果数据到区块链。
     *
     * @param report 核查报告。
     */
    @Override
    @RpcMethod
    void upload(CreditProofSimpleReport report);

    /**
     * 批量验证结果数据到区块链。
     *
     * @param batchReport 核查批量报告。
     */
    @RpcMethod
    void upload(CreditProofSimpleBatchReport batchReport);

}
