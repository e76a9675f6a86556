/*
 * Runs a calculation query and then wraps the calculation result for storage. The storage service
 * comes from the service builder, and the wrapped data goes to a store hook whose body is empty
 * here. The query result itself is returned unchanged.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Objects;

import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.StorageDataWrap;
import org.brivobex.modelcalc.StorageService;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.model.SimpleInput;

class StorageOnlyQuerying extends CalculationQueryingAdvice<CalculationQueryResult>
	implements CalculationQuerying {
	@Override
	protected final CalculationQueryResult adviceInvoke(CalculationQueryResult result, DataContext<String> context, ServiceBuilder builder, SimpleInput input, DataContract contract, PropertyConfig properties) {
		// The wraps come from the calculation result already held in the query result, together
		// with the context values.
		StorageDataWrap[] wraps = ensureData(result.getCalculationResult(), context, builder);
		store(wraps, contract, properties);
		return result;
	}

	/**
	 * Returns null when the builder supplies no storage service; store then receives null instead
	 * of an array.
	 */
	private StorageDataWrap[] ensureData(CalcResult result,DataContext<String> context, ServiceBuilder builder) {
		StorageService svr = builder.buildStorageService();
		if (Objects.isNull(svr)) {
			return null;
		}

		return svr.wrap(result, context.getContext());
	}

	/**
	 * The hook is protected and has an empty body, so this class only wraps the data; a subclass
	 * that overrides it receives the wraps, which may be null.
	 */
	protected void store(StorageDataWrap[] dataWraps, DataContract contract, PropertyConfig properties) {
		// do nothing.
	}
}
