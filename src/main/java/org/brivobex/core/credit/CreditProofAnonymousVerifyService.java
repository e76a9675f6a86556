package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingService;
import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

/**
 * 数联贷匿名模式证明验证服务接口。
 */
@RpcService
public interface CreditProofAnonymousVerifyService extends UploadingService<CreditProofAnonymousVerifyReport> {

    /**
     * 上传验证报告到区块链。
     *
     * @param report 核查报告。
     */
    @Override
    @RpcMethod
    void upload(CreditProofAnonymousVerifyReport report);

    /**
     * 上传批量验证报告。
     *
     * @param batchReport 批量报告。
     */
    @RpcMethod
    void upload(CreditProofAnonymousVerifyBatchReport batchReport);
}
