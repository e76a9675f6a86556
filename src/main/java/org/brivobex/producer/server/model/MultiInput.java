/*
 * Plain bean that carries one party's request for a multi-party calculation: the contract and
 * transaction ids, this node's own service address, the addresses of all parties and the named
 * arguments. It is bound through its getters and setters, and no field is checked here.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Request body of a multi-party calculation: this node's service, the peers' services and the
 * arguments to combine.
 */
@ApiModel
public class MultiInput {

    @ApiModelProperty(name = "contractId", value = "合约地址")
    private String contractId;

    @ApiModelProperty(name = "transactionId", value = "交易 id")
    private String transactionId;

    /**
     * In MultiCalcTest, each party sends its own address here and also lists it in endpoints, next
     * to its peer's address.
     */
    @ApiModelProperty(name = "local", value = "本地多方计算服务地址")
    private String local;

    @ApiModelProperty(name = "endpoints", value = "参与多方计算的服务地址")
    private String[] endpoints;

    /**
     * Each argument is posted as a JSON object with a name and a value. MultiCalcTest expects a
     * request without args to be refused with a non-zero code.
     */
    @ApiModelProperty(name = "args", value = "计算参数")
    private FormulaArgument[] args;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements also change this
     * input.
     */
    public String[] getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(String[] endpoints) {
        this.endpoints = endpoints;
    }

    public FormulaArgument[] getArgs() {
        return args;
    }

    public void setArgs(FormulaArgument[] args) {
        this.args = args;
    }

}
