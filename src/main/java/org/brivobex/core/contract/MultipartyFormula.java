/*
 * Describes one multiparty computation formula: its output name, expression, and the name and type
 * constraint of its input.
 */
package org.brivobex.core.contract;

public interface MultipartyFormula {

    /**
     * 公式结果名称
     */
    String getOutputName();

    /**
     * 公式表达式
     */
    String getExpr();

    /**
     * 输入约束名，规定一个数据集中的某一列或更多列的数据可用于多方计算时，使用的数据约束名称，用于整个公式中的传递
     */
    String getInputName();

    /**
     * 输入约束条件，规定多方计算时，输入数据结构数据类型的约束，当前支持num(数值),int(小数点前至少存在一位)
     */
    String getInputType();
}
