/*
 * Each client owns exactly one protocol, created through newProtocol, and that protocol's calc
 * calls return here to run with the protocol's settings.
 */
package org.brivobex.multicalc.service;

/**
 * <b>多方计算客户端</b>
 */
public final class MultiCalcClient {
	private MultiCalcProtocol protocol;

	private MultiCalcClient() {
	}

	private MultiCalcProtocol instanceProtocol() {
		protocol = new MultiCalcProtocol(this);
		return protocol;
	}

	Object doCalc(Object dataValue) {
		// A new default calculator is created on every call, and it is given the protocol that
		// instanceProtocol stored.
		return MultiCalcResolving.defaultCalculator().calc(dataValue, this.protocol);
	}

	/**
	 * <b>开启一个多方计算通道</b>
	 * 
	 * @return
	 */
	public static MultiCalcProtocol newProtocol() {
		return new MultiCalcClient().instanceProtocol();
	}
}
