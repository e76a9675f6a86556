/*
 * Turns an EdsDataSet result into a stream of JSON strings labelled with a schema built from the
 * set's schema and table names, and parses each string into the requested class through JsonUtils.
 * Subclasses supply only the options; the result type, wrapping and default parser are fixed here.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.Arrays;
import java.util.stream.Stream;

import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.modelcalc.core.data.DataSchema;
import org.brivobex.modelcalc.core.data.StreamWrap;
import org.brivobex.utils.JsonUtils;

abstract class EdsResultSetDataContextBuilder<Opt extends EdsOptions> extends AbstractEdsDataContextBuilder<Opt, EdsDataSet, String> {

	/**
	 * Converts the schema to text once at construction; each getData call opens a fresh stream
	 * over the same array, so the data can be read more than once.
	 */
	private final class JsonWrap implements DataWrap<String>{
		private final String schema;
		private final String[] arr;
		JsonWrap(DataSchema schema, String[] arr){
			this.schema = schema.toString();
			this.arr = arr;
		}
		@Override
		public String getSchema() {
			return schema;
		}
		@Override
		public DataStream<String> getData() {
			Stream<String> s = Arrays.stream(arr);
			return new StreamWrap<>(s);
		}
	}

	private final class JsonParser<R> implements DataParser<String, R> {
		private final Class<R> type;
		JsonParser(Class<R> type){
			this.type = type;
		}
		@Override
		public R parse(String data) {
			try{
				// Any parse failure is rethrown as a CalculationException with the original cause.
				return JsonUtils.toObject(data, type);
			}catch(Exception cause){
				throw new CalculationException(cause);
			}
		}
		public Class<R> getDataType() {
			return type;
		}

	}

	/**
	 * A concrete non-generic subclass lets getResultType return a Class object with EdsDataSet
	 * bound as the payload type.
	 */
	private final static class Result extends AbstractEdsResult<EdsDataSet> {
	}

	@Override
	protected final Class<? extends EdsResult<EdsDataSet>> getResultType() {
		return Result.class;
	}

	protected EdsResultSetDataContextBuilder(Opt options){
		super(options);
	}

	@Override
	protected final DataWrap<String> wrap(EdsDataSet result, EdsCalcContext context) {
		final String tbn = result.ensureTableName();
		final String scn = result.ensureSchemaName();
		DataSchema sch = new DataSchema(scn, tbn);
		return new JsonWrap(sch, result.ensureData());
	}

	@Override
	protected <D> DataParser<String, D> defaultParser(Class<D> dataClass) {
		return new JsonParser<>(dataClass);
	}


}
