package org.brivobex.producer.server.domain.contract;

/**
 * 多方计算参数
 */
public class MultiCalcArgument {
    /**
     * All fields are final, so an argument cannot change after it is built.
     */
    private final String outputName;
    private final String expr;
    private final String inputName;
    private final String inputType;

    /**
     * 构造多方计算参数
     *
     * @param outputName 输出字段名称
     * @param expr       表达式
     * @param inputName  输入字段名称
     * @param inputType  输入字段类型
     */
    public MultiCalcArgument(String outputName, String expr, String inputName, String inputType) {
        // Values are stored as given, null included; nothing is checked here.
        this.outputName = outputName;
        this.expr = expr;
        this.inputName = inputName;
        this.inputType = inputType;
    }

    /**
     * @return 输出字段名称
     */
    public String getOutputName() {
        return outputName;
    }

    /**
     * @return 表达式
     */
    public String getExpr() {
        return expr;
    }

    /**
     * @return 输入字段名称
     */
    public String getInputName() {
        return inputName;
    }

    /**
     * @return 输入字段类型
     */
    public String getInputType() {
        return inputType;
    }
}
