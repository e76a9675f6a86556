package org.brivobex.core.transaction;

/**
 * The trade type.
 */
final public class TradeType {
    /**
     * The trade type is valid time.
     */
    final static public byte typeTime = 0;

    /**
     * The trade type is the count that can use data.
     */
    final static public byte typeCount = 1;

    /**
     * Forbid the constructor.
     */
    private TradeType() {
    }
}
