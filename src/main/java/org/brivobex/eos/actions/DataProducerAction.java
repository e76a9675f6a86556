/*
 * Finds the data producers registered for a contract. First it reads the producer account names
 * from a providers table. Then, for each name, it reads that account's stats row and its public
 * key. Names with no stats row are dropped, so the result can be shorter than the provider list or
 * empty. The inner actions reuse the paginated table reads of EosAction, and each call takes the
 * client as a parameter.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.BizConstant;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.rpc.EosClient;

public final class DataProducerAction extends EosAction {

	/**
	 * The providers table is read from this contract code first. The contract's own code is the
	 * fallback.
	 */
	private static final String tableProvidersCode = "ud.contract";
	private static final String tableProviders = "providers";

	private static final String tableContract = "stats";
	private static final String contractProviderCode = "acntstats";

	private static final String fieldAccountName = "name";
	private static final String fieldServiceUri = "service_url";
	private static final String fieldStatus = "certification_status";

	/**
	 * A certification_status of 2 marks a producer as certified. The value -1 stands in when the
	 * field is missing or not a number.
	 */
	private static final byte okAccountStatus = 2;
	private static final byte undefinedAccountStatus = -1;

	/**
	 * Snapshot of one producer's stats row, taken at construction. The public key comes from a
	 * separate account lookup, not from the row.
	 */
	private final class Producer implements DataProducer {
		private final String name;
		private final String service;
		private final boolean status;

		private final String publicKey;

		Producer(String publicKey, Map map) {
			this.publicKey = publicKey;

			this.name = ensureAccount(map);
			this.service = ensureService(map);
			// Any value other than 2, including the -1 fallback, yields false.
			this.status = okAccountStatus == ensureStatus(map);
		}

		private String ensureAccount(Map map) {
			Object o = map.get(fieldAccountName);
			if (Objects.isNull(o)) {
				return null;
			} else {
				return String.valueOf(o);
			}
		}

		private String ensureService(Map map) {
			Object o = map.get(fieldServiceUri);
			if (Objects.isNull(o)) {
				return null;
			} else {
				return String.valueOf(o);
			}
		}

		/**
		 * Numbers are narrowed with byteValue, so large values wrap. For example, 258 becomes 2
		 * and would count as certified, while a string "2" returns -1.
		 */
		private byte ensureStatus(Map map) {

			Object o = map.get(fieldStatus);
			if (Objects.isNull(o)) {
				return undefinedAccountStatus;
			} else {
				if (o instanceof Number) {
					return ((Number) o).byteValue();
				}
				return undefinedAccountStatus;
			}
		}

		@Override
		public String getAccount() {
			return name;
		}

		@Override
		public String getServiceUri() {
			return service;
		}

		@Override
		public String getPublicKey() {
			return publicKey;
		}
	}

	private final class ProducerSetAction extends EosAction {

		/**
		 * Looks in the shared providers table scoped by contract id first. If that gives no rows,
		 * it falls back to the contract's own table, where a table-query error is treated as no
		 * rows. Only when both come back empty does it return the empty array.
		 */
		String[] invoke(String account, String contractId, EosClient client) {

			List<Row> rows = getRows(contractId, tableProvidersCode, tableProviders, client);
			if (Objects.isNull(rows)) {
				rows = getRowsSoftly(contractId, contractId, tableProviders, client);
			}
			if (Objects.isNull(rows)) {
				return BizConstant.emptyStringArray;
			}
			return rows.stream().map(row -> (String) row.get(fieldAccountName)).toArray(String[]::new);
		}
	}

	private final class ProducerInfoAction extends EosAction {

		/**
		 * Uses the first stats row scoped by the producer account. No row gives null, which the
		 * caller filters out. The key lookup can throw for an unknown account.
		 */
		DataProducer invoke(String producerAccount, EosClient client) {

			List<Row> rows = getRows(producerAccount, contractProviderCode, tableContract, client);
			if (Objects.isNull(rows)) {
				return null;
			}
			String pk = accountInitializer.newInstance(producerAccount, client).getPublicKey();
			return new Producer(pk, rows.get(0));
		}
	}

	private final ProducerSetAction setAction = new ProducerSetAction();
	private final ProducerInfoAction infoAction = new ProducerInfoAction();
	private final EosAccountInitializer accountInitializer = new EosAccountInitializer();

	/**
	 * Each producer account triggers one table read and one account read, so the number of calls
	 * grows with the provider list.
	 */
	public DataProducer[] invoke(String account, String contractId, EosClient client) {

		String[] arr = setAction.invoke(account, contractId, client);
		return Arrays.stream(arr).map(producerAccount -> invoke(producerAccount, client))
				.filter(Objects::nonNull).toArray(DataProducer[]::new);
	}

	public DataProducer invoke(String account, EosClient client) {
		return infoAction.invoke(account, client);
	}
}
