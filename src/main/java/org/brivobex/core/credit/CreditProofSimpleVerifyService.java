/*
 * Declares the RPC-exposed upload service for simple-verify credit proof reports, which accepts
 * either a single report or a batch report.
 */
package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingService;
import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

@RpcService
public interface CreditProofSimpleVerifyService extends UploadingService<CreditProofSimpleVerifyReport> {
    @Override
    @RpcMethod
    void upload(CreditProofSimpleVerifyReport model);

    @RpcMethod
    void upload(CreditProofSimpleVerifyBatchReport batchReport);
}
