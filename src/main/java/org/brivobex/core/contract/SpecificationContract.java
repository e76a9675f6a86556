/*
 * A data contract whose trade models default to the deduplicated union of those of its
 * specification contents.
 */
package org.brivobex.core.contract;

import java.util.Arrays;

/**
 * 规约合约，默认计量模型是计量tps的union
 *
 */
public interface SpecificationContract extends DataContract {

    SpecificationContent[] getTps();

    @Override
    default TradeModel[] getTradeModels() {
        return Arrays.stream(getTps()).flatMap(t -> Arrays.stream(t.getTradeModels())).distinct().toArray(TradeModel[]::new);
    }

}
