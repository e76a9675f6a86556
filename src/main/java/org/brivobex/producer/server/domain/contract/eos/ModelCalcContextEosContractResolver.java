/*
 * Extracts the model-calculation section from a contract's data context. A missing data context, a
 * missing entry, or an entry that is not a map gives the shared empty context, so callers never
 * receive null; otherwise the entry is parsed by EosModelCalcContext.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.config.PropertyConfig;

final class ModelCalcContextEosContractResolver extends EosContractResolver<EosModelCalcContext>{
    private final static String fieldModelCalculation = "model";

    final static ModelCalcContextEosContractResolver defaultResolver = new ModelCalcContextEosContractResolver();

    @Override
    EosModelCalcContext resolveData(EosDataContract contract, PropertyConfig properties) {
        Map map = contract.getInfo().getDataContext();
        if (Objects.isNull(map)) return EosModelCalcContext.empty;
        Object o = map.get(fieldModelCalculation);
        if (Objects.isNull(o)) return EosModelCalcContext.empty;
        if (o instanceof Map) {
            return new EosModelCalcContext((Map)o);
        }
        return EosModelCalcContext.empty;
    }

}
