/*
 * Base for calculators. calc first builds a network with the protocol's builder, then passes the
 * data and that network to the subclass's doCalc. Both factories return a new
 * SimpleDataMultiCalcResolver each time, and getCalculator ignores its argument.
 */
package org.brivobex.multicalc.service;

import org.brivobex.multicalc.service.net.MultiCalcNetwork;
import org.brivobex.multicalc.service.simple.SimpleDataMultiCalcResolver;

/**
 * <b>多方计算解析模块</b>
 */
public abstract class MultiCalcResolving {
	static MultiCalcResolving getCalculator(MultiCalcProtocol protocol) {
		return MultiCalcResolving.defaultCalculator();
	}

	static MultiCalcResolving defaultCalculator() {
		return new SimpleDataMultiCalcResolver();
	}

	protected abstract Object doCalc(Object dataValue, MultiCalcNetwork net);

	final Object calc(Object dataValue, MultiCalcProtocol protocol) {
		final MultiCalcNetwork net = this.buildNetwork(protocol);
		return doCalc(dataValue, net);
	}

	private MultiCalcNetwork buildNetwork(MultiCalcProtocol protocol) {
		return protocol.getNetworkBuilder().build(protocol);
	}
}
