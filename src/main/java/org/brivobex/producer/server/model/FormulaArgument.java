/*
 * Describes one named argument for a calculation: a formula name such as sum, count or avg, and a
 * value documented as a basic numeric type. The class only stores the three fields. Because the
 * value is an untyped Object, code that reads it must check its actual type before computing.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class FormulaArgument {

    @ApiModelProperty(name = "name", value = "参数名称")
    private String name;

    @ApiModelProperty(name = "formula", value = "计算公式，目前仅支持 sum（统计），count（计数），avg（平均）等计算公式", example = "sum")
    private String formula;

    @ApiModelProperty(name = "value", value = "参数值，这应该是一个基础的类型。目前仅支持基本的数字类型，比如说，int，long，short，byte，float，double", example = "0")
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
