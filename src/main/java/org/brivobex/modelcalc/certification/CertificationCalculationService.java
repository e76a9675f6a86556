/*
 * Turns a certification data context into a Certification and wraps it for storage. calc parses
 * the context's JSON parameter string into a name-to-value map, builds one typed argument per
 * non-null declared parameter from it, and passes the array to the subclass's calc. wrap packs the
 * result into one storage entry keyed and tagged by the certification's key.
 */
package org.brivobex.modelcalc.certification;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.BizException;
import org.brivobex.core.certification.Certification;
import org.brivobex.core.certification.CertificationParameter;
import org.brivobex.modelcalc.CalcContext;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.StorageDataWrap;
import org.brivobex.modelcalc.StorageService;
import org.brivobex.modelcalc.certification.arguments.ArgumentValueNotFoundException;
import org.brivobex.modelcalc.certification.arguments.CertificationArgument;
import org.brivobex.modelcalc.certification.arguments.CertificationCalculationArgument;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

public abstract class CertificationCalculationService implements CalcService, StorageService {

	private final class Result implements CertificationCalculationResult {
		private final Certification data;

		Result(Certification data) {
			this.data = data;
		}

		@Override
		public Certification getCertificationData() {
			return data;
		}
	}

	/**
	 * Only CertificationDataContext is accepted; any other context type raises
	 * DataContextTypeException naming its class.
	 */
	@Override
	public final CalcResult calc(DataContext context) {
		if (context instanceof CertificationDataContext) {
			CertificationDataContext ctx = (CertificationDataContext) context;
			try {
				return new Result(calc(ctx));
			} catch (Exception cause) {
				// BizException subclasses keep their own status codes, such as 1002 or 1003;
				// anything else is wrapped with status 1000.
				if (cause instanceof BizException) {
					throw (BizException) cause;
				} else {
					throw new CertificationException(cause);
				}
			}
		} else {
			throw new DataContextTypeException(context.getClass().getName());
		}
	}

	private Certification calc(CertificationDataContext context) {
		// Parsing comes first, so malformed JSON fails before any field check.
		Map parameterValues = ensureCalculationParameters(context);
		CertificationParameter[] parameters = getCalculationFields(context);
		// Arguments follow the order of the non-null declared parameters, and the first unresolved
		// parameter aborts the calculation.
		CertificationArgument[] args = Arrays.stream(ensureFields(parameters, context))
				.map(s -> ensureArgument(s, parameterValues, context))
				.toArray(CertificationArgument[]::new);
		return calc(args, context);
	}

	protected abstract Certification calc(CertificationArgument[] args, CertificationDataContext context);

	private CertificationCalculationArgument ensureArgument(CertificationParameter parameter,
															Map calculationParameter,
															CertificationDataContext context) {
		CertificationCalculationArgument arg = getArgument(parameter, calculationParameter, context);
		// Null comes from a subclass override, or from newInstance finding no argument type for
		// the value's class, such as Boolean. It is reported with status 1002 and the parameter
		// name.
		if (Objects.isNull(arg)) {
			throw new CalculationFieldNotFoundException(parameter.getName());
		}
		return arg;
	}

	/**
	 * An absent key or a null value raises ArgumentValueNotFoundException with status 1003.
	 * Subclasses may override this to source values differently.
	 */
	protected CertificationArgument getArgument(CertificationParameter parameter,
												Map calculationParameter,
												CertificationDataContext context) {
		String name = parameter.getName();
		Object value = calculationParameter.get(name);
		if (Objects.isNull(value)) {
			throw new ArgumentValueNotFoundException(name);
		}
		// The mapper's output, not the raw value, decides the argument class.
		return CertificationArgument.newInstance(name, value, parameter.getValueType());
	}

	private CertificationParameter[] ensureFields(CertificationParameter[] parameters,
												  CertificationDataContext context) {
		// A null array, or one that filters to length 0 such as [null, null], fails with status
		// 1002 and the contract code as message.
		if (Objects.isNull(parameters)) {
			throw new CalculationFieldNotFoundException(context.getContract().getCode());
		}
		CertificationParameter[] arr = Arrays.stream(parameters)
				.filter(Objects::nonNull)
				.toArray(CertificationParameter[]::new);
		if (0 == arr.length) {
			throw new CalculationFieldNotFoundException(context.getContract().getCode());
		}
		return arr;
	}

	protected CertificationParameter[] getCalculationFields(CertificationDataContext context) {
		return context.getCalculationParameters();
	}

	private Map ensureCalculationParameters(CertificationDataContext context) {
		String parameter = context.getContext().getParameter();
		// A null or empty string gives an empty map, so each declared field then fails with status
		// 1003.
		if (StringUtils.isNullOrEmpty(parameter)) {
			return new HashMap(0);
		}
		try {
			return JsonUtils.toObject(parameter, Map.class);
		} catch (Exception cause) {
			throw new CertificationException(cause);
		}
	}

	private final class StorageWrap implements CertificationStorageDataWrap {
		private final CertificationCalculationResult result;
		private final String[] tags;

		StorageWrap(CertificationCalculationResult result) {
			this.result = result;
			// Tags are built once from the key, and every getTags call returns that same array.
			this.tags = new String[]{result.getCertificationData().getKey()};
		}

		@Override
		public String getKey() {
			return result.getCertificationData().getKey();
		}

		@Override
		public String[] getTags() {
			return tags;
		}

		@Override
		public Object getData() {
			return result.getCertificationData();
		}
	}

	@Override
	public final StorageDataWrap[] wrap(CalcResult result, CalcContext context) {
		// A result of another type makes the cast throw ClassCastException; otherwise exactly one
		// storage entry is returned.
		CertificationCalculationResult cr = (CertificationCalculationResult) result;
		return new StorageDataWrap[]{wrap(cr, context)};
	}

	private CertificationStorageDataWrap wrap(CertificationCalculationResult result, CalcContext context) {
		return new StorageWrap(result);
	}
}
