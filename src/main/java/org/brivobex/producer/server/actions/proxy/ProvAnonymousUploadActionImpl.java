/*
 * Uploads an anonymous credit proof report for the provider. The constructor prepares a
 * provreporthd action whose summary JSON holds the proof's requested proof and report summary.
 * upload builds the report object, signs that action through the EOS client and sends the report
 * through the anonymous credit proof service. invokeAsync runs upload on the supplied executor.
 */
package org.brivobex.producer.server.actions.proxy;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.core.BizType;
import org.brivobex.core.credit.AnonymousCreditProof;
import org.brivobex.core.credit.CreditProofAnonymousReportObject;
import org.brivobex.core.credit.CreditProofAnonymousService;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.producer.server.actions.eos.ProvReportHdContextAction;
import org.brivobex.producer.server.actions.eos.ProvReportHdContextActionImpl;
import org.brivobex.utils.JsonUtils;

public class ProvAnonymousUploadActionImpl implements ProvAnonymousUploadAction {

    private final static Logger log = LoggerFactory.getLogger(ProvAnonymousUploadActionImpl.class);

    private ExecutorService executorService;
    private CreditProofAnonymousService service;
    private EosClient eosClient;
    private String from;
    private String queryId;
    private String transactionId;
    private String privateKey;
    private String contractId;
    private AnonymousCreditProof data;

    private ProvReportHdContextAction action;

    public ProvAnonymousUploadActionImpl(ExecutorService executorService,
                                         CreditProofAnonymousService service,
                                         EosClient client,
                                         String from,
                                         String privateKey,
                                         String queryId,
                                         String transactionId,
                                         String contractId,
                                         AnonymousCreditProof data) {
        this.executorService = executorService;
        this.service = service;
        this.eosClient = client;
        this.from = from;
        this.queryId = queryId;
        this.transactionId = transactionId;
        this.contractId = contractId;
        this.privateKey = privateKey;
        try {
            // The summary is computed once here, so later changes to the proof object do not reach
            // the signed action; the from account is both actor and provider, and the transaction
            // id becomes the order id. A null proof or a serialization failure in combineSummary
            // is rethrown as RuntimeException, so construction fails instead of producing an
            // action without a summary.
            this.action = new ProvReportHdContextActionImpl(contractId,
                    from, transactionId,
                    from, combineSummary(data));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        this.data = data;
    }

    private static String combineSummary(AnonymousCreditProof proof) throws Exception {
        // Example: requestedProof "a" and reportSummary "b" serialize to one JSON object holding
        // both strings, and that object becomes the summary data value.
        SummaryDataContext ctx = new SummaryDataContext();
        ctx.setRequestedProof(proof.getRequestedProof());
        ctx.setReportSummary(proof.getReportSummary());
        return JsonUtils.toString(ctx);
    }

    @Override
    public void upload() {
        CreditProofAnonymousReportObject reportObject = new CreditProofAnonymousReportObject();
        reportObject.setFrom(this.getFrom());
        reportObject.setTimestamp(new Date().getTime());
        reportObject.setBizId(BizType.typeProducer);
        reportObject.setQueryId(this.getQueryId());
        reportObject.setContractId(this.getContractId());
        reportObject.setTransactionId(this.getTransactionId());
        // Signing happens on each upload call rather than at construction, using the stored
        // private key; a signing or serialization failure throws before the service is called.
        String actionContext = action.invoke(privateKey, eosClient);
        reportObject.setActionContext(actionContext);
        service.upload(reportObject);
        log.info("黑名单提供方匿综上报完毕");
    }

    private String getFrom() {
        return this.from;
    }

    private String getQueryId() {
        return this.queryId;
    }

    private String getTransactionId() {
        return this.transactionId;
    }

    private String getContractId() {
        return this.contractId;
    }

    @Override
    public Future invokeAsync(Object arg) {
        // The argument is ignored, and the lambda returns no value, so the Future yields null on
        // success and reports an exception from upload through Future.get.
        return this.executorService.submit(() -> {
            this.upload();
        });
    }

    @Override
    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    @Data
    private static class SummaryDataContext {
        private String requestedProof;
        private String reportSummary;
    }
}
