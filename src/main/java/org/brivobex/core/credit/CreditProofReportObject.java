/*
 * Base implementation of CreditProofReport that every report object class here extends. It stores
 * the business ID, query ID, transaction ID, contract ID and the block-chain action context, and
 * leaves the upload context to UploadingContextObject. Subclasses call the copy constructor
 * through super(report) and then add their own payload fields.
 */
package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingContextObject;

/**
 * 数联贷凭证查询内容对象。
 */
public class CreditProofReportObject extends UploadingContextObject
        implements CreditProofReport {

    private String bizId;

    private String queryId;

    private String transactionId;

    private String contractId;

    /**
     * Returned by getActionContext, which is the one method this class supplies for
     * BlockChainActionProxyContext.
     */
    private String actionContext;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public CreditProofReportObject() {
    }

    /**
     * 初始化复制已有数据。
     *
     * @param report 已有数据。
     */
    public CreditProofReportObject(CreditProofReport report) {
        super(report);
        this.bizId = report.getBizId();
        this.queryId = report.getQueryId();
        this.transactionId = report.getTransactionId();
        this.actionContext = report.getActionContext();
        this.contractId = report.getContractId();
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setActionContext(String actionContext) {
        this.actionContext = actionContext;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    @Override
    public String getContractId() {
        return this.contractId;
    }

    @Override
    public String getBizId() {
        return bizId;
    }

    @Override
    public String getQueryId() {
        return queryId;
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String getActionContext() {
        return actionContext;
    }
}
