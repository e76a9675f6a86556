/*
 * Closed set of two data protocols, broadcast and swaps, each a shared instance with a byte code
 * and a name; the private constructor allows no others, and resolvers are looked up by name.
 */
package org.brivobex.multicalc.service.net;

/**
 *	                    计算数据协议
 * 
 * 
 *
 */
public final class MultiCalcDataProtocol {
	private static final String protocolBroadcastName = "broadcast";
	private static final String protocolSwapsName = "swaps";

	public static final MultiCalcDataProtocol broadcast = new MultiCalcDataProtocol((byte) 0x00, protocolBroadcastName);
	public static final MultiCalcDataProtocol swaps = new MultiCalcDataProtocol((byte) 0x01, protocolSwapsName);

	private final byte code;
	private final String name;

	private MultiCalcDataProtocol(byte code, String name) {
		this.code = code;
		this.name = name;
	}

	byte getCode() {
		return this.code;
	}

	String getName() {
		return this.name;
	}

}
