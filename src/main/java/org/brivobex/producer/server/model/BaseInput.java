/*
 * Holds the fields shared by request bodies: query, contract and transaction ids, a mode byte, a
 * creator account, a request timestamp tt and a signature s. Each field has a plain getter and
 * setter. Subclasses add their own parameters on top, and this class only stores the values.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModelProperty;

public abstract class BaseInput {

    /**
     * The id fields are plain strings and stay null until set.
     */
    @ApiModelProperty(name = "queryId", value = "查询 id")
    private String queryId;

    @ApiModelProperty(name = "contractId", value = "合约地址")
    private String contractId;

    @ApiModelProperty(name = "transactionId", value = "交易 id")
    private String transactionId;

    /**
     * A single signed byte, so mode ranges from -128 to 127; its Swagger text calls it the billing
     * model.
     */
    @ApiModelProperty(name = "mode", value = "账单模型")
    private byte mode;

    @ApiModelProperty(name = "creator", value = "交易创建者账户")
    private String creator;

    /**
     * Per its Swagger text, tt is the request start timestamp. As a primitive long it reads 0 when
     * never set.
     */
    @ApiModelProperty(name = "tt", value = "请求发起时间戳")
    private long tt;

    /**
     * Per its Swagger text, s is the request signature; this class only carries it.
     */
    @ApiModelProperty(name = "s", value = "请求签名")
    private String s;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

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

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getTt() {
        return tt;
    }

    public void setTt(long tt) {
        this.tt = tt;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

}
