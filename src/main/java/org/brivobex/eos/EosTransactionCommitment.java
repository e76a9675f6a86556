/*
 * Commits data under a transaction id and scope to the chain. The fixed account and private key
 * sign every commit, and the client is built once from the host at construction.
 */
package org.brivobex.eos;

import org.brivobex.core.transaction.TransactionCommitment;
import org.brivobex.eos.actions.EosTransactionCommitAction;
import org.brivobex.eos.rpc.EosClient;

public class EosTransactionCommitment implements TransactionCommitment {

	private final String account;
	private final String privateKey;
	private final EosClient client;
	private final EosTransactionCommitAction action;

	public EosTransactionCommitment(String account, String privateKey, String host) {
		this.account = account;
		this.privateKey = privateKey;
		this.client = EosClientInitializer.newInstance(host);
		this.action = new EosTransactionCommitAction();
	}

	@Override
	public void commit(Object data, String transactionId, String transactionScope) {
		action.invokeAction(account, privateKey, data, transactionId, transactionScope, client);
	}
}
