package org.brivobex.core.transaction;

import org.brivobex.core.service.UploadingService;
import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

/**
 * This interface should provide a service to upload transaction reports and to confirm transactions.
 * The transaction id can be built by {@link TransactionIdentityBuilder}.
 */
@RpcService
public interface TransactionService extends UploadingService<TransactionPublishReport> {
    /**
     * Upload the transaction publish report.
     *
     * @param commit
     *         The commit will use for the upload method.
     */
    @Override
    @RpcMethod
    void upload(TransactionPublishReport commit);

    /**
     * Get the transaction of the given scope and id.
     *
     * @param scope
     *         The scope of current transaction.
     * @param id
     *         The id of transaction.
     * @return The transaction.
     */
    @RpcMethod
    Transaction confirmTransaction(String scope, String id);
}
