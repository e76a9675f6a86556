/*
 * Publishes transactions to an EOS node in three ways. A data-contract transaction goes through
 * the publish action. A specification-contract transaction goes through a separate action. A JSON
 * string that is already signed is parsed and pushed straight to the node. The account, key and
 * client are fixed at construction and used by every publish call.
 */
package org.brivobex.eos;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.SpecificationContract;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.core.transaction.TransactionPublisher;
import org.brivobex.eos.actions.EosSpecificationTransactionPublishAction;
import org.brivobex.eos.actions.EosTransactionPublishAction;
import org.brivobex.eos.domain.transaction.SignedTransaction;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.JsonUtils;

public class EosTransactionPublisher implements TransactionPublisher {

	private final String account;
	private final String privateKey;
	private final EosClient client;
	private final EosTransactionPublishAction action;
	private final EosSpecificationTransactionPublishAction specificationTransactionPublishAction;

	public EosTransactionPublisher(String account, String privateKey, String host) {
		this.account = account;
		this.privateKey = privateKey;
		this.client = EosClientInitializer.newInstance(host);
		this.action = new EosTransactionPublishAction();
		this.specificationTransactionPublishAction = new EosSpecificationTransactionPublishAction(client);
	}

	@Override
	public String publish(Transaction transaction, DataContract contract) {
		action.invoke(account, privateKey, transaction, client);
		return transaction.getId();
	}

	@Override
	public String publish(Transaction transaction, SpecificationContract contract) {
		// The id returned here comes from the specification action, unlike the data-contract
		// overload, which returns transaction.getId().
		return specificationTransactionPublishAction.onInvoke(account, privateKey, transaction, contract);
	}

	/**
	 * The JSON is parsed before any network call, so malformed input fails without contacting the
	 * node. Both parse and push failures arrive as EosInnerException.
	 */
	public void publish(String signatureTransaction) {
		SignedTransaction transaction = ensureTransaction(signatureTransaction);
		try {
			client.pushTransaction(transaction.toUnpushedTransaction());
		} catch (Exception cause) {
			throw new EosInnerException(cause);
		}
	}

	/**
	 * Deserialises the signed-transaction JSON. Any parsing error is wrapped so callers see a
	 * single exception type.
	 */
	private SignedTransaction ensureTransaction(String transaction) {
		try {
			return JsonUtils.toObject(transaction, SignedTransaction.class);
		} catch (Exception cause) {
			throw new EosInnerException(cause);
		}
	}
}
