/*
 * Picks and runs a query strategy for each request. Each public method first loads the data
 * contract named by the input's contract ID. It then turns that contract into an integer mode key,
 * looks up the supplier for that key and runs a fresh Querying instance with the input, the
 * contract and the configuration. Four entry points use a fixed key, while simpleQuery derives its
 * key from the contract by OR-ing a storage bit and a multiparty bit. The key-to-supplier map is
 * filled once at construction and is only read afterwards.
 */
package org.brivobex.producer.server.domain.query;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.MultipartyModel;
import org.brivobex.core.contract.StorageModel;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.data.contract.DefaultDataContractStream;
import org.brivobex.producer.server.domain.exceptions.ContractIdUndefinedException;
import org.brivobex.producer.server.domain.exceptions.DataContractNotFoundException;
import org.brivobex.producer.server.domain.exceptions.QueryingModeUnsupportedException;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.producer.server.model.CreditProofAnonymousInput;
import org.brivobex.producer.server.model.CreditProofSimpleInput;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.utils.StringUtils;

/**
 * 查询简单工厂。
 */
@Component
public final class QueryingFactory {
	private final PropertyConfig properties;
	/**
	 * Maps a mode key to a supplier, so each query gets a new Querying instance rather than
	 * sharing one between requests.
	 */
	private final Map<Integer, Supplier<Querying>> queryingSupplier;

	@Autowired
	public QueryingFactory(PropertyConfig properties) {
		this.properties = properties;
		// Built once here; the map is never written outside initSupplier, so lookups in doQuery
		// only read it.
		this.queryingSupplier = initSupplier();
	}

	private Map<Integer, Supplier<Querying>> initSupplier() {
		Map<Integer, Supplier<Querying>> map = new HashMap<>();

		/*
		default		storage		multiparty
		0b0000		0b0001		0b0010
		*/
		map.put(defaultOnly, EdsSimpleDataQuerying::new);
		// Keys are the bit flags declared at the bottom of the class; storageThenMultiparty is 1 |
		// 2 = 3.
		map.put(multipartyOnly, MultipartyOnlyQuerying::new);
		map.put(storageOnly, StorageOnlyQuerying::new);
		map.put(storageThenMultiparty, MultipartyAfterStorageQuerying::new);
		map.put(anonymousOnly, EdsAnonymousQuerying::new);
		map.put(certificateOnly, CertificationQuerying::new);
		map.put(creditproofAnonymousOnly, CreditProofAnonymousQuerying::new);
		map.put(creditproofSimpleOnly, CreditProofSimpleQuerying::new);

		return map;
	}

	/**
	 * 执行匿名查询。
	 * @param input 输入参数。
	 * @return 返回查询结果。
	 * @exception QueryingModeUnsupportedException 查询模式不支持时引发异常。
	 */
	public AnonymousQueryResult anonymousQuery(AnonymousInput input) {
		// The selector ignores the contract and always yields anonymousOnly, but doQuery still
		// loads the contract, so a blank contract ID or an unknown contract still throws before
		// any query runs.
		return (AnonymousQueryResult) doQuery(input, d -> anonymousOnly);
	}

	/**
	 * 执行简单数据查询。
	 *
	 * @param input 输入参数。
	 * @return 返回查询结果。
	 * @exception QueryingModeUnsupportedException 查询模式不支持时引发异常。
	 */
	public QueryResult simpleQuery(SimpleInput input) {
		// The two bits combine into the key: storage enabled and multiparty disabled gives 1 | 0 =
		// 1 (storage only); both enabled gives 1 | 2 = 3 (storage then multiparty); neither
		// enabled, or both models null, gives 0 (the default simple query).
		return doQuery(input,
				dct -> ensureStorageRequired(dct) | ensureMultipartyRequired(dct));
	}

	/**
	 * 执行信用查询。
	 *
	 * @param input 输入参数。
	 * @return 返回查询结果。
	 * @exception QueryingModeUnsupportedException 查询模式不支持时引发异常。
	 */
	public QueryResult creditProofSimpleQuery(CreditProofSimpleInput input) {
		return doQuery(input, dct -> creditproofSimpleOnly);
	}

	/**
	 * 执行证书查询。
	 *
	 * @param input 输入参数。
	 * @return 返回查询结果。
	 * @exception QueryingModeUnsupportedException 查询模式不支持时引发异常。
	 */
	public QueryResult certificateQuery(SimpleInput input) {
		return doQuery(input, d -> certificateOnly);
	}

	/**
	 * 执行信用证明匿名数据查询。
	 *
	 * @param input 输入参数。
	 * @return 返回查询结果。
	 * @exception QueryingModeUnsupportedException 查询模式不支持时引发异常。
	 */
	public CreditProofAnonymousQueryResult creditProofAnonymousQuery(CreditProofAnonymousInput input) {
		return (CreditProofAnonymousQueryResult) doQuery(input, d -> creditproofAnonymousOnly);
	}

	private QueryResult doQuery(BaseInput input, Function<DataContract, Integer> queryTypeFunc) {
		DataContract dct = getContract(input);
		// The selector's Integer is unboxed here; the selectors in this class only return the
		// declared constants.
		int qt = queryTypeFunc.apply(dct);

		Supplier<Querying> sp = queryingSupplier.get(qt);
		if (Objects.isNull(sp)) {
			new EdsSimpleDataQuerying();
		}

		Querying q = sp.get();
		if (Objects.isNull(q)) {
			// A supplier that yields null is reported as an unsupported mode, with the numeric key
			// as the message.
			throw new QueryingModeUnsupportedException("" + qt);
		}

		return q.query(input, dct, properties);
	}

	/**
	 * Returns the multiparty bit (2) only when a multiparty model exists and is enabled; a null or
	 * disabled model yields 0.
	 */
	private int ensureMultipartyRequired(DataContract contract) {
		MultipartyModel mod = contract.getMultipartyModel();
		if (Objects.isNull(mod)) {
			return defaultOnly;
		}

		if (mod.isEnable()) {
			return multipartyOnly;
		}

		return defaultOnly;
	}

	/**
	 * Returns the storage bit (1) only when a storage model exists and is enabled; a null or
	 * disabled model yields 0.
	 */
	private int ensureStorageRequired(DataContract contract) {
		StorageModel mod = contract.getStorageModel();
		if (Objects.isNull(mod)) {
			return defaultOnly;
		}

		if (mod.isEnable()) {
			return storageOnly;
		}

		return defaultOnly;
	}

	/**
	 * Resolves the contract through the default contract stream and turns a missing entry into
	 * DataContractNotFoundException instead of returning null.
	 */
	private DataContract getContract(BaseInput input) {
		String cid = ensureContractId(input);
		DataContract c = DefaultDataContractStream.defaultStream().get(cid);
		if (Objects.isNull(c)) {
			throw new DataContractNotFoundException(cid);
		}
		return c;
	}

	/**
	 * Rejects a contract ID that is null, empty or only whitespace, so getContract never looks up
	 * a blank ID.
	 */
	private String ensureContractId(BaseInput input) {
		String cid = input.getContractId();
		if (StringUtils.isNullOrEmpty(cid)
				|| StringUtils.isNullOrWhitespace(cid)) {
			throw new ContractIdUndefinedException();
		}

		return cid;
	}

	/**
	 * Each mode is a distinct power of two, so modes can be OR-combined into one key without
	 * clashing; only storage and multiparty are actually combined.
	 */
	private static final int defaultOnly = 0;
	private static final int storageOnly = 1;
	private static final int multipartyOnly = 2;
	private static final int anonymousOnly = 4;
	private static final int certificateOnly = 8;
	private static final int creditproofAnonymousOnly = 16;
	private static final int creditproofSimpleOnly = 32;
	private static final int storageThenMultiparty = storageOnly | multipartyOnly;
}
