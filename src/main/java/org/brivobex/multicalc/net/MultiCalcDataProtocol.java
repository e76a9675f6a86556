/*
 * Closed set of data protocols: the private constructor leaves broadcast and swaps as the only
 * instances, each with a byte code and a name. The name is the key resolvers are looked up by, and
 * it is the protocol part of wire text and tokens.
 */
package org.brivobex.multicalc.net;

public final class MultiCalcDataProtocol {

    private static final String protocolBroadcastName = "broadcast";

    private static final String protocolSwapsName = "swaps";


    public static final MultiCalcDataProtocol broadcast = new MultiCalcDataProtocol((byte) 0x0, protocolBroadcastName);

    public static final MultiCalcDataProtocol swaps = new MultiCalcDataProtocol((byte) 0x1, protocolSwapsName);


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
