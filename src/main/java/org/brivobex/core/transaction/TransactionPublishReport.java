package org.brivobex.core.transaction;

import org.brivobex.core.blockchain.BlockChainActionProxyContext;
import org.brivobex.core.service.UploadingContext;

/**
 * The report of a published transaction.
 */
public interface TransactionPublishReport extends BlockChainActionProxyContext, UploadingContext {
    /**
     * Get the transaction instance of the report.
     *
     * @return transaction instance that uploaded.
     */
    Transaction getTransaction();
}
