/*
 * Adapts a result whose payload is a String array: the whole array becomes a single item of a
 * schema-less data stream. Only the options are left to subclasses.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.data.StreamWrap;

abstract class EdsStringArrayDataContextBuilder<Opt extends EdsOptions> extends AbstractEdsDataContextBuilder<Opt, String[], String[]> {

	private final class StringArrayWrap implements DataWrap<String[]>{
		private final List<String[]> items;
		StringArrayWrap(String[] arr){
			// Capacity one because the wrap only ever holds the one array passed in, so getData
			// streams exactly one element.
			items = new ArrayList<>(1);
			items.add(arr);
		}
		@Override
		public String getSchema() {
			// No schema is attached, unlike the JSON result-set builder.
			return null;
		}
		@Override
		public DataStream<String[]> getData() {
			Stream<String[]> s = items.stream();
			return new StreamWrap<>(s);
		}
	}

	private final static class Result extends AbstractEdsResult<String[]> {
	}

	@Override
	protected final Class<? extends EdsResult<String[]>> getResultType() {
		return Result.class;
	}

	protected EdsStringArrayDataContextBuilder(Opt options) {
		super(options);
	}

	@Override
	protected final DataWrap<String[]> wrap(String[] result, EdsCalcContext context) {
		return new StringArrayWrap(result);
	}
}
