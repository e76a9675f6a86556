package org.brivobex.eos.rpc;

import java.util.Map;

import org.brivobex.eos.domain.ChainInfo;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.SignedTransaction;
import org.brivobex.eos.domain.transaction.UnSignTransaction;
import org.brivobex.eos.domain.transaction.UnpushedTransaction;

/**
 * Chain reads and contract calls; failures of the node throw EosException.
 */
public interface EosClient {

    /**
     * Holds the chain id that every transaction signature covers, and the head block.
     */
    ChainInfo getChainInfo();

    Account getAccount(String accountName);

    /**
     * The request's bounds and limit decide which rows come back; the result tells whether more
     * remain.
     */
    TableRowResult getTableRow(TableRow request);

    BlockInfo getBlock(long blockNumber);

    /**
     * Builds the transaction that calls the action with these arguments, for the caller to sign.
     * The action's account, name and authorization are taken; its data is replaced by the packed
     * arguments.
     */
    UnSignTransaction invokeContract(Action action, Map<String, Object> data);

    /**
     * Builds, signs with the WIF private key and pushes the transaction calling the action; returns
     * the transaction id the node gives.
     */
    String invokeContract(Action action, Map<String, Object> data, String privateKey);

    /**
     * The private key is in WIF form, as for invokeContract.
     */
    SignedTransaction signTransactionLocally(UnSignTransaction transaction, String privateKey);

    /**
     * Returns the transaction id the node gives.
     */
    String pushTransaction(UnpushedTransaction transaction);
}
