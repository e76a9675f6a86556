/*
 * Long variant, chosen for both Long and Integer inputs; the Integer constructor widens to long,
 * so replies parse with Long.valueOf and merges run in long arithmetic.
 */
package org.brivobex.multicalc.service.simple;

final class MultiDataLongObject extends AbstractMultiDataNumberObject<Long> {
	public MultiDataLongObject(Long origin) {
		super(origin);
	}

	public MultiDataLongObject(Integer origin) {
		super(origin.longValue());
	}

	@Override
	protected Long valueOf(Number number) {
		return number.longValue();
	}

	@Override
	protected Long valueOf(String valStr) {
		return Long.valueOf(valStr);
	}

	@Override
	protected Long mergeSwapValue(Long value, Long randomValue, Long swapValue) {
		return value - randomValue + swapValue;
	}
}
