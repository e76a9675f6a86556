package org.brivobex.multicalc.core;

import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.multicalc.MultiCalculationContext;

/**
 * 多方计算上下文构建器
 * <p>用于构建多方计算上下文
 */
public interface MultiCalculationContextBuilder {

    /**
     * 构建多方计算上下文
     * @param calculationResult 计算结果。不能为空
     * @param contract 数据契约：数据出参的入参和凭证。不能为空
     * @return 多方计算上下文
     */
    MultiCalculationContext build(CalcResult calculationResult, DataContract contract);
}
