/*
 * Callback handed to onConfiguration, through which a subclass adds initializers to the factory's
 * registry.
 */
package org.brivobex.multicalc.core;

import org.brivobex.multicalc.MultiCalculationInitializer;

public interface MultiCalculationConfiguration {

    /**
     * 注册多方计算实例化器
     * @param initializer 多方计算实列化器。不能为空
     */
    void register(MultiCalculationInitializer initializer);
}
