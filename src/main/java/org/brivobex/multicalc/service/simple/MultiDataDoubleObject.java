/*
 * Double variant of the masked value, used for Double inputs: peer replies parse with
 * Double.valueOf, and each share merges as value minus mask plus share.
 */
package org.brivobex.multicalc.service.simple;

final class MultiDataDoubleObject extends AbstractMultiDataNumberObject<Double> {
	public MultiDataDoubleObject(Double origin) {
		super(origin);
	}

	@Override
	protected Double valueOf(Number number) {
		return number.doubleValue();
	}

	@Override
	protected Double valueOf(String valStr) {
		return Double.valueOf(valStr);
	}

	@Override
	protected Double mergeSwapValue(Double value, Double randomValue, Double swapValue) {
		return value - randomValue + swapValue;
	}
}
