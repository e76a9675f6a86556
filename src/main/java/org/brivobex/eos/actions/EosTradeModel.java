/*
 * Immutable trade model pairing a mode byte with a quantity, built either directly or from a map
 * with mode and size keys. Equality compares those two values against any TradeModel, and the hash
 * packs both into one int.
 */
package org.brivobex.eos.actions;

import java.util.Map;

import org.brivobex.core.contract.TradeModel;

final class EosTradeModel implements TradeModel {

    private static final String fieldTradeMode = "mode";
    private static final String fieldTradeQuantity = "size";
    /**
     * Sentinel with mode -1 and quantity 0, returned by EosTransaction when a row lacks complete
     * mode data.
     */
    public static final EosTradeModel none = new EosTradeModel((byte) -1, 0);

    private final byte mode;
    private final int quantity;
    private final int hash;

    /**
     * A missing key throws NullPointerException, and a non-numeric value throws
     * ClassCastException. Values are narrowed with byteValue and intValue.
     */
    EosTradeModel(Map map) {
        this(((Number) map.get(fieldTradeMode)).byteValue(), ((Number) map.get(fieldTradeQuantity)).intValue());
    }

    EosTradeModel(byte mode, int quantity) {
        this.mode = mode;
        this.quantity = quantity;
        this.hash = ensureHash(mode, quantity);
    }

    /**
     * Example: mode 2, quantity 5 gives 2<<24 = 33554432, plus 5, so 33554437. Mode -1 shifts to
     * -16777216. A quantity above 24 bits spills into the mode bits.
     */
    private int ensureHash(byte mode, int quantity) {
        //  高8位
        int hash = mode << 24;

        //  低24位
        return hash + quantity;
    }

    @Override
    public byte getTradeType() {
        return mode;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TradeModel) {
            TradeModel other = (TradeModel) obj;
            return mode == other.getTradeType() && quantity == other.getQuantity();
        }

        return false;
    }
}
