/*
 * Float variant, used for Float inputs: peer replies parse with Float.valueOf, and each merge is
 * value minus mask plus share in float arithmetic.
 */
package org.brivobex.multicalc.service.simple;

final class MultiDataFloatObject extends AbstractMultiDataNumberObject<Float> {
	public MultiDataFloatObject(Float origin) {
		super(origin);
	}

	@Override
	protected Float valueOf(Number number) {
		return number.floatValue();
	}

	@Override
	protected Float valueOf(String valStr) {
		return Float.valueOf(valStr);
	}

	@Override
	protected Float mergeSwapValue(Float value, Float randomValue, Float swapValue) {
		return value - randomValue + swapValue;
	}
}
