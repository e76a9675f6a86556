package org.brivobex.multicalc.core;

import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.multicalc.MultiCalculationResult;

/**
 * 多方计算工厂类
 */
public interface MultiCalculationFactory {

    /**
     * 对模型计算结果进行多方计算。
     * @param calculationResult 模型计算结果。不能为空
     * @param contract 数据契约：数据出参的入参和凭证。不能为空
     * @param contextBuilder 多方计算上下文构建器
     * @return 多方计算结果
     * @throws org.brivobex.core.BizException 多方计算异常
     */
    MultiCalculationResult calc(CalcResult calculationResult, DataContract contract,
                                MultiCalculationContextBuilder contextBuilder);
}
