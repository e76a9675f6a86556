/*
 * Spring component that plugs the default calculation type and its loader into the shared
 * multi-calc factory base. Every contract maps to one type name, and each loader request builds a
 * new loader.
 */
package org.brivobex.producer.server.domain.multi;

import org.springframework.stereotype.Component;
import org.brivobex.core.contract.DataContract;
import org.brivobex.multicalc.core.AbstractMultiCalculationFactory;
import org.brivobex.multicalc.core.MultiCalculationConfiguration;
import org.brivobex.multicalc.core.MultiCalculationLoader;

/**
 * 按合同生成 multi-calc calculator.
 */
@Component
final class DefaultMultiCalculationFactory
        extends AbstractMultiCalculationFactory {

    protected void onConfiguration(MultiCalculationConfiguration configuration) {
        super.onConfiguration(configuration);
    }

    protected String getCalculationType(DataContract contract) {
        // The contract is ignored, so all contracts resolve to the initializer whose supportedType
        // returns this same value.
        return DefaultMultiCalculationType.getValue();
    }

    protected MultiCalculationLoader getLoader() {
        return new DefaultMultiCalculationLoader();
    }
}
