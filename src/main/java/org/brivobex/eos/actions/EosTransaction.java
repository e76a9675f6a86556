/*
 * Builds an immutable Transaction from one table row map. The caller supplies scope, transaction
 * type and producers, while id, creator, trade mode and publish time are read from the map by
 * resolver methods, each with its own fallback. The getters only return the stored values.
 */
package org.brivobex.eos.actions;

import java.util.Map;
import java.util.Objects;

import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.transaction.Transaction;

final class EosTransaction implements Transaction {
    //    从Json解析交易的协议规范
    private static final String propertyId = "id";
    private static final String propertyOrderId = "order_id";
    private static final String propertyCreator = "creator";
    private static final String propertyPublishedTime = "crt_time";
    private static final String propertyLastUpdateTime = "last_update_time";
    /**
     * propertyMode names the outer key holding a nested map, and fieldTradeMode names the key
     * inside that nested map. Both happen to be "mode".
     */
    private static final String propertyMode = "mode";
    private static final String fieldTradeMode = "mode";
    private static final String fieldTradeQuantity = "size";

    private final String id;
    private final String scope;
    private final String creator;
    private final byte transactionType;
    private final byte tradeType;
    private final int quantity;
    private final DataProducer[] to;
    private final long published;

    /**
     * The producers array is stored as given, without copying.
     */
    EosTransaction(String scope, byte transactionType, Map map, DataProducer[] producers) {
        this.transactionType = transactionType;
        this.id = resolveId(map);
        this.scope = scope;
        this.creator = resolveCreator(map);
        EosTradeModel mod = resolveTradeType(map);
        this.tradeType = mod.getTradeType();
        this.quantity = mod.getQuantity();
        this.to = producers;
        this.published = resolvePublishedTime(map);
    }

    /**
     * Falls back from id to order_id. If both are absent, String.valueOf yields the text "null",
     * not a null reference.
     */
    private String resolveId(Map map) {
        Object v = map.get(propertyId);
        if (Objects.isNull(v)) {
            v = map.get(propertyOrderId);
        }

        return String.valueOf(v);
    }

    /**
     * A missing creator also becomes the text "null".
     */
    private String resolveCreator(Map map) {
        return String.valueOf(map.get(propertyCreator));
    }

    /**
     * Any missing level returns EosTradeModel.none, giving trade type -1 and quantity 0. For
     * example, {"mode":{"mode":1}} without size yields none. A mode value that is not a Map throws
     * ClassCastException.
     */
    private EosTradeModel resolveTradeType(Map map) {
        Map m = (Map) map.get(propertyMode);
        if (Objects.isNull(m)) {
            return EosTradeModel.none;
        }

        Number tp = ((Number) m.get(fieldTradeMode));
        if (Objects.isNull(tp)) {
            return EosTradeModel.none;
        }

        Number q = ((Number) m.get(fieldTradeQuantity));
        if (Objects.isNull(q)) {
            return EosTradeModel.none;
        }

        return new EosTradeModel(tp.byteValue(), q.intValue());
    }

    /**
     * Prefers crt_time, then last_update_time, and returns -1 when neither is present.
     */
    private long resolvePublishedTime(Map map) {
        Number v = (Number) map.get(propertyPublishedTime);
        if (Objects.isNull(v)) {
            v = (Number) map.get(propertyLastUpdateTime);
        }

        if (Objects.isNull(v)) {
            return -1;
        }

        return v.longValue();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public byte getTransactionType() {
        return transactionType;
    }

    @Override
    public byte getTradeType() {
        return tradeType;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public DataProducer[] getProducers() {
        return to;
    }

    @Override
    public long getPublishTime() {
        return published;
    }

}
