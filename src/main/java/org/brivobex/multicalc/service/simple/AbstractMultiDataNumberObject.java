package org.brivobex.multicalc.service.simple;

import java.util.Random;

/**
 * Numeric base class. Masks are whole numbers from a fixed range, turned into the holder's own
 * type through valueOf.
 */
abstract class AbstractMultiDataNumberObject<Data extends Number> extends MultiDataObject<Data> {
	private static final int randomMaxValue = Short.MAX_VALUE;
	private static final int randomMinValue = 2047;
	/**
	 * Bound for nextInt, so masks fall in [2047, 32766].
	 */
	private static final int randomBound = randomMaxValue - randomMinValue;

	AbstractMultiDataNumberObject(Data origin) {
		super(origin);
	}

	@Override
	protected Data randomValue(Random randomNumberGenerator) {
		// Example: nextInt returning 0 gives a mask of 2047, and returning 30719 gives 32766.
		int v = randomMinValue + randomNumberGenerator.nextInt(randomBound);
		return valueOf(v);
	}

	/**
	 * Accepts any Number or a String (the text a peer replies with); any other type throws
	 * ClassCastException.
	 */
	@Override
	protected Data valueOf(Object obj) {
		if (obj instanceof Number)
			return valueOf((Number) obj);
		if (obj instanceof String)
			return valueOf((String) obj);
		throw new ClassCastException(obj + "(" + obj.getClass() + ")");
	}

	protected abstract Data valueOf(Number number);

	protected abstract Data valueOf(String valStr);
}
