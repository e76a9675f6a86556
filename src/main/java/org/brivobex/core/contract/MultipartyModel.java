/*
 * Describes whether multiparty computation is enabled, its minimum party count and formulas.
 */
package org.brivobex.core.contract;

public interface MultipartyModel {

    /**
     * 返回是否启用了多方计算模型
     */
    boolean isEnable();

    /**
     * 获取支持的计算方，最少的接口提供方数
     */
    int getMinParties();

    MultipartyFormula[] getFormulas();
}
