/*
 * Parses an order's package mode and size from the nested map in an order row. resolveMode returns
 * null unless both values are present as numbers, and the unknown instance, with mode and size -1,
 * serves callers that need a non-null placeholder.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.Map;
import java.util.Objects;

final class EosTransactionMode {
    private final static String fieldTransactionPackageMode = "mode";
    private final static String fieldTransactionPackageSize = "size";

    static final EosTransactionMode unknown = new EosTransactionMode((byte) -1, -1);

    private final byte mode;
    private final int size;
    
    private EosTransactionMode(byte mode, int size) {
        this.mode = mode;
        this.size = size; 
    }
    
    byte getMode() {
        return this.mode;
    }
    
    int getSize() {
        return this.size;
    }
    
    static EosTransactionMode resolveMode(Map map) {
        if (Objects.isNull(map)) return null;
        byte m = ensureMode(map);
        // -1 doubles as the missing marker, so a stored mode or size of -1 is rejected as well.
        if (-1 == m) return null;
        int s = ensureSize(map);
        if (-1 == s) return null;
        return new EosTransactionMode(m, s);
    }
    
    private static byte ensureMode(Map map) {
        Object o = map.get(fieldTransactionPackageMode);
        if (Objects.nonNull(o) && o instanceof Number) {
            // byteValue keeps only the low eight bits, e.g. 300 becomes 44.
            return ((Number)o).byteValue();
        }
        return -1; 
    }
    
    private static int ensureSize(Map map) {
        Object o = map.get(fieldTransactionPackageSize);
        if (Objects.nonNull(o) && o instanceof Number) {
            return ((Number)o).intValue();
        }
        return -1; 
    }
}
