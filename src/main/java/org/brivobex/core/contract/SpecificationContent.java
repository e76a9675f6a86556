package org.brivobex.core.contract;

/**
 * 规约内容
 *
 */
public interface SpecificationContent {

    /**
     * 获取id
     */
    long getId();

    /**
     * 获取查询类型
     *
     * @return 枚举
     */
    byte getQueryType();

    /**
     * 获取计量模型
     */
    TradeModel[] getTradeModels();
}
