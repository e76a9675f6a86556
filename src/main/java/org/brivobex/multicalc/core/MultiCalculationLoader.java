package org.brivobex.multicalc.core;

import org.brivobex.multicalc.MultiCalculationInitializer;

/**
 * 加载器
 */
public interface MultiCalculationLoader {

    /**
     * 多方计算实列化器
     * @return 多方计算实列化器
     */
    MultiCalculationInitializer[] load();
}
