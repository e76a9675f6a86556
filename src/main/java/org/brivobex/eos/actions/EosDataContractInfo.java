/*
 * Holds the fields of one contract table row, read from a raw map. Id, name and type are taken
 * directly. The three model settings are kept as unparsed strings for EosDataContract to parse,
 * and the billing configs are turned into trade models. All fields are fixed at construction.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.brivobex.core.contract.TradeModel;

/**
 * eos 合约信息
 */
public final class EosDataContractInfo {
    private static final String propertyId = "pkey";
    private static final String propertyName = "contract_name";
    private static final String propertyTradeModel = "billing_configs";
    private static final String propertyAnonymousModel = "hidden";
    private static final String propertyCalculationModel = "model";
    private static final String propertyMultipartyModel ="multi_party_computation";
    private static final String propertyType = "type";

    private static final TradeModel[] emptyTradeModels = new TradeModel[0];

    private final String id;
    private final String name;
    private final TradeModel[] tradeModels;
    private final String anonymousModel;
    private final String calculationModel;
    private final String multipartyModel;
    private final short type;

    /**
     * Precondition: "type" must be present and numeric, since it is cast to Number and narrowed to
     * short. The string fields may be absent and then stay null.
     */
    EosDataContractInfo(Map map){
        this.id = (String)map.get(propertyId);
        this.name = (String)map.get(propertyName);
        this.anonymousModel = (String)map.get(propertyAnonymousModel);
        this.calculationModel = (String)map.get(propertyCalculationModel);
        this.multipartyModel = (String)map.get(propertyMultipartyModel);
        this.type = ((Number)map.get(propertyType)).shortValue();
        this.tradeModels = resolveTradeModes(map);
    }


    /**
     * Missing or unsupported billing configs give the shared empty array. Elements that are not
     * maps are skipped, so a list [map, "x", map] yields two trade models.
     */
    private TradeModel[] resolveTradeModes(Map map){
        Object d = map.get(propertyTradeModel);
        if(Objects.isNull(d)) return emptyTradeModels;
        Stream<Object> s = resolveTradeModeStream(d);
        if(Objects.isNull(s)) return emptyTradeModels;
        return s.filter(e -> e instanceof Map)
                .map(e -> (Map)e)
                .map(EosTradeModel::new)
                .toArray(TradeModel[]::new);
    }

    /**
     * Accepts an object array or any Collection. Any other type returns null, which the caller
     * treats as no trade models.
     */
    private Stream<Object> resolveTradeModeStream(Object models){
        if(models.getClass().isArray()){
            return Arrays.stream((Object[])models);
        }
        if(models instanceof Collection){
            return ((Collection)models).stream();
        }
        return null;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public TradeModel[] getTradeModels() { return tradeModels; }
    public String getAnonymousModel() { return anonymousModel; }
    public String getCalculationModel() { return calculationModel; }
    public String getMultipartyModel() { return multipartyModel; }
    public short getType() { return type; }
}
