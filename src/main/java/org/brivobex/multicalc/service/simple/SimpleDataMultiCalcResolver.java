package org.brivobex.multicalc.service.simple;

import java.security.SecureRandom;
import java.util.Random;

import org.brivobex.multicalc.service.MultiCalcResolving;
import org.brivobex.multicalc.service.net.MultiCalcNetwork;

/**
 * <b>简单数据多方计算</b>
 * <p>
 * Masks the local value with a random share and swaps shares with the ring neighbours, so the
 * results of all parties add up to the sum of their inputs while none holds another's input.
 * </p>
 */
public class SimpleDataMultiCalcResolver extends MultiCalcResolving {
	/**
	 * Shared by all resolvers; it supplies the masking values.
	 */
	private static final Random randomNumberGenerator = new SecureRandom();

	/**
	 * Returns the value after swaps, not the raw input; Integer input yields a Long.
	 */
	@Override
	protected final Object doCalc(Object dataValue, MultiCalcNetwork net) {
		final MultiDataObject d = MultiDataObject.createObject(dataValue, randomNumberGenerator);
		new SimpleDataSwapper().swaps(d, net);
		return d.getValue();
	}
}
