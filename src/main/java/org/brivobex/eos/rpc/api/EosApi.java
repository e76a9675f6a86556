package org.brivobex.eos.rpc.api;

import java.util.Map;

import org.brivobex.eos.domain.ChainInfo;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.domain.transaction.UnpushedTransaction;

/**
 * The node's HTTP chain API, one method per path; failures throw EosException.
 */
public interface EosApi {

    /**
     * Answers chain_id and the head block number and id.
     */
    ChainInfo getChainInfo();

    Account getAccount(String accountName);

    /**
     * Rows come back as JSON objects. more is true when rows past the limit remain.
     */
    TableRowResult getTableRows(TableRow request);

    /**
     * The hex of the action's arguments packed by the contract's ABI.
     */
    String abiJsonToBin(String code, String action, Map<String, Object> args);

    /**
     * Returns the id the node gives the transaction.
     */
    String pushTransaction(UnpushedTransaction transaction);

    /**
     * The number is sent as block_num_or_id.
     */
    BlockInfo getBlock(long blockNumber);
}
