/*
 * Int variant, which Short and Byte inputs are mapped to; its Short and Byte constructors widen
 * them to int, and merges use int arithmetic.
 */
package org.brivobex.multicalc.service.simple;

final class MultiDataIntObject extends AbstractMultiDataNumberObject<Integer> {
	public MultiDataIntObject(Integer origin) {
		super(origin);
	}

	public MultiDataIntObject(Short origin) {
		super(origin.intValue());
	}

	public MultiDataIntObject(Byte origin) {
		super(origin.intValue());
	}

	@Override
	protected Integer valueOf(Number number) {
		return number.intValue();
	}

	@Override
	protected Integer valueOf(String valStr) {
		return Integer.valueOf(valStr);
	}

	@Override
	protected Integer mergeSwapValue(Integer value, Integer randomValue, Integer swapValue) {
		// Int arithmetic wraps past Integer.MAX_VALUE rather than failing.
		return value - randomValue + swapValue;
	}
}
