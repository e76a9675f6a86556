/*
 * Multiparty calculation that takes its single-party result from StorageOnlyQuerying instead of
 * the default querying; the multiparty step and context builder are inherited unchanged from
 * MultipartyOnlyQuerying.
 */
package org.brivobex.producer.server.domain.query;

import org.brivobex.multicalc.core.MultiCalculationContextBuilder;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.model.BaseInput;

/**
 * 实现了多方数据计算且基于存储查询的 数据查询 接口实现
 *
 */
class MultipartyAfterStorageQuerying extends MultipartyOnlyQuerying implements MultipartyQuerying {
    
    @Override
    protected CalculationQuerying getQuerying() {
        return new StorageOnlyQuerying();
    }
    
    @Override
    protected MultiCalculationContextBuilder getContextBuilder(final BaseInput input, final PropertyConfig properties) {
        return super.getContextBuilder(input, properties);
    }
}
