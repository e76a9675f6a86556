/*
 * Fetches transactions from the fixed table "ud.hidden" and marks them as anonymous. The scope is
 * read from each row rather than derived from the contract. All other fetching logic is inherited.
 */
package org.brivobex.eos.actions;

import java.util.Map;
import java.util.Objects;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.transaction.TransactionType;

public class EosAnonymousTransactionFetchAction extends EosTransactionFetchAction {

	private static final String propertyScope = "scope";

	public EosAnonymousTransactionFetchAction(DataProducerAction producerAction) {
		super(producerAction);
	}

	@Override
	protected String resolveTransactionCode(DataContract contract) {
		return "ud.hidden";
	}

	@Override
	protected byte resolveTransactionType() {
		return TransactionType.typeAnonymous;
	}

	/**
	 * Returns null when the row has no scope value. Otherwise the value is converted with
	 * String.valueOf, so numbers become their text form.
	 */
	@Override
	protected String resolveTransactionScope(Map map, DataContract contract) {
		Object v = map.get(propertyScope);
		if (Objects.isNull(v)) {
			return null;
		}
		return String.valueOf(v);
	}
}
