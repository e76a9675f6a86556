/*
 * Holds a report that pairs an action context and a transaction with the uploading fields
 * inherited from UploadingContextObject, either set one by one or copied from another report.
 */
package org.brivobex.core.transaction;

import org.brivobex.core.service.UploadingContextObject;

public class TransactionPublishReportObject extends UploadingContextObject implements TransactionPublishReport {
    private String actionContext;
    private TransactionObject transaction;

    public TransactionPublishReportObject() {
    }

    /**
     * The transaction is rebuilt as a TransactionObject, so a report whose transaction is null
     * throws NullPointerException.
     */
    public TransactionPublishReportObject(TransactionPublishReport report) {
        super(report);
        this.actionContext = report.getActionContext();
        this.transaction = new TransactionObject(report.getTransaction());
    }

    public void setActionContext(String actionContext) {
        this.actionContext = actionContext;
    }

    public void setTransaction(TransactionObject transaction) {
        this.transaction = transaction;
    }

    @Override
    public Transaction getTransaction() {
        return this.transaction;
    }

    @Override
    public String getActionContext() {
        return this.actionContext;
    }
}
