package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingService;
import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

/**
 * 数联贷匿名模式服务接口。
 */
@RpcService
public interface CreditProofAnonymousService extends UploadingService<CreditProofAnonymousReport> {

    /***
     * 上传数联贷匿名模式证明报告。
     * @param report 报告对象。
     */
    @Override
    @RpcMethod
    void upload(CreditProofAnonymousReport report);

}
