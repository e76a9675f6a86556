/*
 * Reads contract, producer, transaction, account and credit data from an EOS chain for the core
 * blockchain interface. It creates one client for the host and hands that client to a set of
 * action objects. Some of these are static and shared by every instance; the rest belong to each
 * instance because they keep the client. Transaction lookups query named and anonymous tables
 * separately and join the two results. Data contracts are assembled from contract info plus
 * producers, while their extension data and data structures are resolved lazily through callbacks.
 */
package org.brivobex.eos;

import java.util.Objects;

import org.brivobex.core.blockchain.BlockChainAccount;
import org.brivobex.core.blockchain.BlockChainDataContext;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.contract.SpecificationContract;
import org.brivobex.core.contract.extra.DataContractExtResolving;
import org.brivobex.core.credit.CreditProofCapitalAccount;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.eos.actions.DataProducerAction;
import org.brivobex.eos.actions.EosAccountInitializer;
import org.brivobex.eos.actions.EosAnonymousTransactionFetchAction;
import org.brivobex.eos.actions.EosCreditProofCapitalAccountAction;
import org.brivobex.eos.actions.EosDataContract;
import org.brivobex.eos.actions.EosDataContractInfo;
import org.brivobex.eos.actions.EosDataContractInfoAction;
import org.brivobex.eos.actions.EosDataStructureAction;
import org.brivobex.eos.actions.EosSpecificationContentAction;
import org.brivobex.eos.actions.EosSpecificationContractAction;
import org.brivobex.eos.actions.EosTransactionFetchAction;
import org.brivobex.eos.actions.SignedDataContractAction;
import org.brivobex.eos.rpc.EosClient;

public class EosDataContext implements BlockChainDataContext {

	/**
	 * These actions hold no client, so one static copy serves every context. The client is passed
	 * in on each call. The producer action is shared by both transaction fetchers.
	 */
	private static final SignedDataContractAction signedAction = new SignedDataContractAction();
	private static final EosDataContractInfoAction infoAction = new EosDataContractInfoAction();
	private static final DataProducerAction producerAction = new DataProducerAction();
	private static final EosTransactionFetchAction transactionAction = new EosTransactionFetchAction(producerAction);
	private static final EosAnonymousTransactionFetchAction anonymousTransactionAction = new EosAnonymousTransactionFetchAction(producerAction);
	private static final EosDataStructureAction structureAction = new EosDataStructureAction();

	/**
	 * Fixed account given at construction. getDataContract uses it for producer lookup even though
	 * other methods take an account parameter.
	 */
	private final String account;
	private final EosClient client;
	private final EosCreditProofCapitalAccountAction cppaAction;
	private final EosSpecificationContentAction specificationContentAction;
	private final EosSpecificationContractAction specificationContractAction;
	private final EosAccountInitializer accountInitializer;

	/**
	 * The host is validated by EosClientInitializer, so an empty host fails here. The
	 * specification-content action is built first because the contract action depends on it.
	 */
	public EosDataContext(String account, String host) {
		this.account = account;
		this.client = EosClientInitializer.newInstance(host);
		this.cppaAction = new EosCreditProofCapitalAccountAction(client);
		this.specificationContentAction = new EosSpecificationContentAction(client);
		this.specificationContractAction = new EosSpecificationContractAction(client, specificationContentAction);
		this.accountInitializer = new EosAccountInitializer();
	}

	@Override
	public BlockChainAccount getAccount(String account) {
		return accountInitializer.newInstance(account, client);
	}

	@Override
	public String[] getDataContracts(String account) {
		return signedAction.invoke(account, client);
	}

	@Override
	public DataContract getDataContract(long contractId) {
		// Lookup by numeric id is not offered on EOS. Only the contract-code overload below works.
		throw new UnsupportedOperationException();
	}

	/**
	 * Every failure, including one already raised as EosInnerException, is wrapped in a new
	 * EosInnerException. Contract info is read first, then producers for the context's own
	 * account.
	 */
	@Override
	public DataContract getDataContract(String contractCode, DataContractExtResolving extResolving) {
		try {
			EosDataContractInfo inf = infoAction.invoke(contractCode, client);
			DataProducer[] arr = producerAction.invoke(account, contractCode, client);
			// Both lambdas run only when the contract asks for them. A null extResolving makes the
			// extension supplier return null, and structure ids are resolved against the same
			// contract code and client.
			return new EosDataContract(contractCode, inf, arr,
					() -> Objects.isNull(extResolving) ? null : extResolving.resolve(contractCode),
					ids -> resolveStructures(contractCode, ids));
		} catch (Exception cause) {
			throw new EosInnerException(cause);
		}
	}

	@Override
	public SpecificationContract getSpecificationContract(String contractCode, DataContractExtResolving extResolving) {

		// Fetches the contract a second time through getDataContract, so errors surface as
		// EosInnerException before the specification action runs.
		DataContract contract = getDataContract(contractCode, extResolving);
		return specificationContractAction.getContract(contract);
	}

	private DataStructure[] resolveStructures(String contract, int[] ids) {
		return structureAction.invokeAction(contract, ids, client);
	}

	@Override
	public Transaction[] getTransactions(String account, DataContract contract) {
		return merge(transactionAction.fetch(account, contract, client),
				anonymousTransactionAction.fetch(account, contract, client));
	}

	/**
	 * Neither argument may be null. An empty array on either side simply yields a copy of the
	 * other.
	 */
	private Transaction[] merge(Transaction[] left, Transaction[] right) {
		Transaction[] arr = new Transaction[left.length + right.length];
		System.arraycopy(left, 0, arr, 0, left.length);
		System.arraycopy(right, 0, arr, left.length, right.length);
		return arr;
	}

	@Override
	public Transaction getTransaction(String transactionId, String account, DataContract contract) {
		return transactionAction.fetch(transactionId, account, contract, client);
	}

	@Override
	public Transaction[] getPublished(String account, DataContract contract) {
		return merge(transactionAction.fetchPublished(account, contract, client),
				anonymousTransactionAction.fetchPublished(account, contract, client));
	}

	@Override
	public Transaction getPublished(String transactionId, String account, DataContract contract) {
		return transactionAction.fetchPublished(transactionId, account, contract, client);
	}

	@Override
	public CreditProofCapitalAccount getCreditProofAccount(String accountName) {
		return cppaAction.invoke(accountName);
	}
}
