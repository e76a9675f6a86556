// Stand-in for a contract's calculation model jar: a 005 CalcService that sums one column over the EDS rows it is given.
package org.brivobex.stubs.models;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.utils.JsonUtils;

/**
 * Sums the column named by the query parameter {@code "sumOf"} (default {@code "amount"}) over all
 * rows of all data sets; the result's public fields (read by the multi-party calculation by name)
 * are {@code column}, {@code sum}, {@code count} and {@code avg}. Rows without a numeric value in
 * the column are counted but add nothing.
 */
public class SumCalcModel implements CalcService {

	/** The calculation result; public fields, so CalcResult.getDataValue can read them. */
	public static final class Totals {
		public String column;
		public double sum;
		public long count;
		public double avg;
	}

	public static final class Result implements CalcResult {
		private final Totals totals;

		Result(Totals totals) {
			this.totals = totals;
		}

		@Override
		public Object getData() {
			return totals;
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CalcResult calc(DataContext data) {
		Totals t = new Totals();
		t.column = column(data.getContext().getParameter());
		List<Map> rows = ((DataContext<?>) data).stream(Map.class)
				.flatMap(w -> w.getData())
				.collect(Collectors.toList());
		for (Map row : rows) {
			t.count++;
			Object v = row.get(t.column);
			if (v instanceof Number) {
				t.sum += ((Number) v).doubleValue();
			} else if (v != null && String.valueOf(v).matches("-?\\d+(\\.\\d+)?")) {
				t.sum += Double.parseDouble(String.valueOf(v));
			}
		}
		t.avg = t.count == 0 ? 0 : t.sum / t.count;
		return new Result(t);
	}

	private static String column(String parameter) {
		try {
			Map<?, ?> p = parameter == null || parameter.isEmpty() ? null : JsonUtils.toObject(parameter, Map.class);
			Object c = p == null ? null : p.get("sumOf");
			return c == null ? "amount" : String.valueOf(c);
		} catch (Exception notJson) {
			return "amount";
		}
	}
}
