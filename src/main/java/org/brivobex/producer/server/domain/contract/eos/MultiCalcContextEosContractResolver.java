/*
 * Extracts the multi-party computation section from a contract's data context and parses it into
 * an EosMultiCalcContext. When the data context or the entry is missing, or the entry is not a
 * map, the shared empty context is returned instead, so callers never receive null.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.config.PropertyConfig;

final class MultiCalcContextEosContractResolver extends EosContractResolver<EosMultiCalcContext>{
    private final static String fieldMultipartyModel = "multi_party_computation";

    final static MultiCalcContextEosContractResolver defaultResolver = new MultiCalcContextEosContractResolver();

    @Override
    EosMultiCalcContext resolveData(EosDataContract contract, PropertyConfig properties) {
        Map map = contract.getInfo().getDataContext();
        if (Objects.isNull(map)) {
            return EosMultiCalcContext.empty;
        }
        Object o = map.get(fieldMultipartyModel);
        if (Objects.isNull(o)) {
            return EosMultiCalcContext.empty;
        }
        if (o instanceof Map) {
            return new EosMultiCalcContext((Map) o);
        }
        return EosMultiCalcContext.empty;
    }

}
