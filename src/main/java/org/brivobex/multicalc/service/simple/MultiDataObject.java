/*
 * Holds one numeric input and a running value that swaps change while origin stays fixed.
 * createObject picks a subclass by the input's exact class, builds it by reflection and hands it
 * the shared generator; callers then draw masks with randomValue and fold in shares with swap.
 * Subclasses supply mask drawing, parsing of replies and the merge rule.
 */
package org.brivobex.multicalc.service.simple;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * <b>多方计算数据</b>
 * <p>
 * Wraps one numeric input; origin stays fixed while value accumulates swaps.
 * </p>
 */
public abstract class MultiDataObject<Data> {
	/**
	 * Keyed by exact class, so other Number types such as BigDecimal have no entry; Integer maps
	 * to the long variant, and Short and Byte map to the int one.
	 */
	@SuppressWarnings("unchecked")
	private static final Map<Class, DataObjectMapper> objectMappers = Arrays.stream(new DataObjectMapper[] {
			new DataObjectMapper<>(Short.class, MultiDataIntObject.class),
			new DataObjectMapper<>(Byte.class, MultiDataIntObject.class),
			new DataObjectMapper<>(Integer.class, MultiDataLongObject.class),
			new DataObjectMapper<>(Long.class, MultiDataLongObject.class),
			new DataObjectMapper<>(Float.class, MultiDataFloatObject.class),
			new DataObjectMapper<>(Double.class, MultiDataDoubleObject.class)
	}).collect(Collectors.toMap(DataObjectMapper::getDataType, m -> m));

	private final Data origin;
	private Data value;
	/**
	 * Set only by createObject; an object built any other way has a null generator.
	 */
	private Random randomNumberGenerator;

	MultiDataObject(Data origin) {
		this.origin = origin;
		this.value = origin;
	}

	private void setRandomNumberGenerator(Random randomNumberGenerator) {
		this.randomNumberGenerator = randomNumberGenerator;
	}

	/**
	 * Draws a fresh mask, passes it to swapData and merges what comes back; a null function or a
	 * null result leaves value unchanged.
	 */
	public final void swap(Function<Data, Object> swapData) {
		if (Objects.isNull(swapData))
			return;
		Data r = randomValue(randomNumberGenerator);
		Object o = swapData.apply(r);
		if (Objects.nonNull(o))
			swap(r, o);
	}

	public final void swap(Object randomValue, Object swapValue) {
		synchronized (this) {
			// Locked so that shares applied concurrently are each kept: with value 10, mask 3000
			// and share 5000, a numeric subclass gives 10 - 3000 + 5000 = 2010.
			value = mergeSwapValue(value, valueOf(randomValue), valueOf(swapValue));
		}
	}

	public Data getRawValue() {
		return this.origin;
	}

	public Data getValue() {
		return this.value;
	}

	protected Data mergeSwapValue(Data value, Data randomValue, Data swapValue) {
		return value;
	}

	public final Data randomValue() {
		return randomValue(randomNumberGenerator);
	}

	protected abstract Data randomValue(Random randomNumberGenerator);

	protected abstract Data valueOf(Object obj);

	/**
	 * Null input throws MultiDataObjectNotFoundException; unmapped types throw
	 * MultiDataObjectUnsupportedException.
	 */
	static MultiDataObject createObject(Object data, Random randomNumberGenerator) {
		if (Objects.isNull(data))
			throw new MultiDataObjectNotFoundException();
		// The lookup uses the exact getClass, so a Short becomes a MultiDataIntObject and an
		// Integer becomes a MultiDataLongObject.
		DataObjectMapper m = objectMappers.get(data.getClass());
		if (Objects.isNull(m))
			throw new MultiDataObjectUnsupportedException(data);
		return m.createObject(data, randomNumberGenerator);
	}

	private static final class DataObjectMapper<Data> {
		private final Class dataType;
		private final Class objectType;

		DataObjectMapper(Class dataType, Class<? extends MultiDataObject> objectType) {
			this.dataType = dataType;
			this.objectType = objectType;
		}

		@SuppressWarnings("unchecked")
		MultiDataObject<Data> createObject(Data data, Random randomNumberGenerator) {
			try {
				// The mapped class must declare a public constructor taking exactly dataType.
				Constructor c = objectType.getConstructor(dataType);
				c.setAccessible(true);
				MultiDataObject<Data> o = (MultiDataObject<Data>) c.newInstance(data);
				// Set after construction because the subclass constructors take only the value.
				o.setRandomNumberGenerator(randomNumberGenerator);
				return o;
			} catch (Exception err) {
				// Any reflective failure, including a missing constructor, surfaces as this
				// exception carrying the value and its class.
				throw new MultiDataObjectInstantiationException(data);
			}
		}

		Class getDataType() {
			return this.dataType;
		}
	}
}
