/*
 * Loader for the default factory: each load call returns a new one-element array holding a new
 * DefaultMultiCalculationInitializer.
 */
package org.brivobex.producer.server.domain.multi;

import org.brivobex.multicalc.MultiCalculationInitializer;
import org.brivobex.multicalc.core.MultiCalculationLoader;

/**
 * 默认多方计算参数解析器工厂类加载器
 */
class DefaultMultiCalculationLoader implements MultiCalculationLoader {
    DefaultMultiCalculationLoader() {}

    public MultiCalculationInitializer[] load() {
        return new MultiCalculationInitializer[] {
                new DefaultMultiCalculationInitializer()
        };
    }
}
