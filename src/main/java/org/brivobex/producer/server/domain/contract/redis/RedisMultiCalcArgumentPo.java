/*
 * Flat copy of a MultiCalcArgument's four strings for storage in Redis;
 * RedisDataContract.ensureArgs turns them back into a MultiCalcArgument in the same order.
 */
package org.brivobex.producer.server.domain.contract.redis;

import org.brivobex.producer.server.domain.contract.MultiCalcArgument;

final class RedisMultiCalcArgumentPo {

    public RedisMultiCalcArgumentPo(MultiCalcArgument argument){
        this.outputName=argument.getOutputName();
        this.expr=argument.getExpr();
        this.inputName=argument.getInputName();
        this.inputType=argument.getInputType();
    }

    public RedisMultiCalcArgumentPo(){}
    public String outputName;
    public String expr;
    public String inputName;
    public String inputType;
}
