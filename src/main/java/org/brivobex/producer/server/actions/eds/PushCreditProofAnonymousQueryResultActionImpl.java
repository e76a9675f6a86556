/*
 * Turns an anonymous credit proof into one push record per provider proof and sends the whole
 * batch to the EDS service over HTTP POST, either on the caller's thread or on the injected
 * executor. invoke copies the proof-level values and the shared signature into every record, adds
 * each provider proof's own fields, then hands the array to a protocol object built once from
 * PropertyConfig. That protocol wraps an EdsPostHttpProtocol whose options come from OptFactory: a
 * fixed POST method, the default business charset, and a read timeout and URL read from config.
 * Any failure during the transfer reaches the caller as a RuntimeException.
 */
package org.brivobex.producer.server.actions.eds;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import lombok.val;
import org.brivobex.core.api.ApiResult;
import org.brivobex.core.credit.CreditProofProviderProofsContextObject;
import org.brivobex.producer.server.BizConstants;
import org.brivobex.producer.server.actions.eds.infra.BaseOptions;
import org.brivobex.producer.server.actions.eds.infra.EdsDataTransferProtocol;
import org.brivobex.producer.server.actions.eds.infra.EdsPostHttpProtocol;
import org.brivobex.producer.server.actions.eds.infra.HttpOptions;
import org.brivobex.producer.server.actions.model.EdsCreditAnonymousPushDataContext;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.utils.UrlUtils;

@Slf4j
public class PushCreditProofAnonymousQueryResultActionImpl implements PushCreditProofAnonymousQueryResultAction {

    private ExecutorService executorService;
    private PropertyConfig config;
    private EdsPushCreditProofResultProtocol protocol;

    public PushCreditProofAnonymousQueryResultActionImpl(ExecutorService executorService, PropertyConfig propertyConfig) {
        this.executorService = executorService;
        this.config = propertyConfig;
        // config is assigned on the line before because initProtocol reads it, so a malformed
        // timeout setting fails here, at construction.
        protocol = initProtocol();
    }

    @Override
    public ApiResult invoke(EdsCreditAnonymousPushDataContext invocationContext) {
        Objects.requireNonNull(invocationContext);
        val proofWrap = invocationContext.getCreditProof();
        Objects.requireNonNull(proofWrap);
        val creditProof = proofWrap.getCreditProof();
        val signature = proofWrap.getSignature();
        val ctxs = creditProof.getProofs();
        // The array matches the number of provider proofs, and i fills it in order: three proofs
        // give records at indexes 0, 1 and 2. With no proofs an empty array is still transferred.
        val edsInputDataContexts = new EdsInputDataContext[ctxs.length];
        int i= 0;
        for (val ctx : ctxs) {
            val edsInputDataContext = new EdsInputDataContext();
            edsInputDataContext.setOrderId(invocationContext.getOrderId());
            edsInputDataContext.setBackTimeStamp(creditProof.getReturningTimestamp());
            edsInputDataContext.setRequestProof(creditProof.getRequestedProof());
            edsInputDataContext.setHideRandomCode(creditProof.getAnonymousFactor() + "");
            edsInputDataContext.setDataSummary(creditProof.getReportSummary());
            // Only this subtype exposes getMd5, so every proof must be a
            // CreditProofProviderProofsContextObject or the cast throws ClassCastException before
            // anything is sent.
            edsInputDataContext.setHideMd(((CreditProofProviderProofsContextObject)ctx).getMd5());
            edsInputDataContext.setHitTwoRandomHash(ctx.getStaticProof());
            edsInputDataContext.setRandomCode(ctx.getStaticFactor() + "");
            edsInputDataContext.setUploadTimeStamp(ctx.getUploadedTimestamp());
            // Every record carries the same signature from the proof wrapper, not a separate one
            // per provider proof.
            edsInputDataContext.setSign(signature);
            edsInputDataContexts[i++] = edsInputDataContext;
        }
        // The exception is captured rather than propagated here so that both outcomes pass through
        // onInvokeComplete.
        ApiResult result = null;
        Exception error = null;
        try {
            result = doInvoke(edsInputDataContexts);
        } catch (Exception ex) {
            error = ex;
        }
        return onInvokeComplete(result, error, invocationContext, edsInputDataContexts);
    }

    @Override
    public Future<ApiResult> invokeAsync(EdsCreditAnonymousPushDataContext edsCreditAnonymousPushDataContext) {
        // Runs on the executor passed to the constructor, the one getExecutorService returns.
        return executorService.submit(() -> invoke(edsCreditAnonymousPushDataContext));
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    private ApiResult onInvokeComplete(ApiResult result,
                                       Exception cause,
                                       EdsCreditAnonymousPushDataContext invocationContext,
                                       EdsInputDataContext[] context) {
        // Checked before logging, so the success message is written only when doInvoke returned
        // normally; on failure the log line and the return are skipped.
        ensureThrow(cause);
        log.info("Eds推送成功");
        return result;
    }

    private void ensureThrow(Exception cause) {
        if(cause != null) {
            // Even a RuntimeException is wrapped again, so callers always find the original
            // failure as the cause.
            throw new RuntimeException(cause);
        }
    }

    private ApiResult doInvoke(EdsInputDataContext[] contexts) {
        // The constructor already sets protocol, so this rebuild runs only if it was cleared; it
        // rereads the config at that point.
        if(protocol == null) {
            protocol = initProtocol();
        }
        return protocol.doTransfer(contexts);
    }

    //region 协议部分

    private interface EdsPushCreditProofResultProtocol extends EdsDataTransferProtocol<PushCreditProofAnonymousQueryResultActionImpl.EdsInputDataContext[],
            ApiResult, PushCreditProofAnonymousQueryResultActionImpl.PushCreditProofOptions> { }

    /**
     * Non-static inner class; it keeps its options so getOptions can expose them, and forwards
     * each transfer unchanged to the HTTP protocol.
     */
    private class EdsPushCreditProofResultProtocolImpl implements EdsPushCreditProofResultProtocol {

        private PushCreditProofAnonymousQueryResultActionImpl.Opt options;
        private EdsPostHttpProtocol<EdsInputDataContext[]> protocol;

        public EdsPushCreditProofResultProtocolImpl(PropertyConfig config) {
            options = new OptFactory().createOptions(config);
            protocol = new EdsPostHttpProtocol<>(options);
        }

        @Override
        public PushCreditProofOptions getOptions() {
            return options;
        }

        @Override
        public ApiResult doTransfer(EdsInputDataContext[] edsInputDataContexts) {
            return protocol.doTransfer(edsInputDataContexts);
        }


    }

    private EdsPushCreditProofResultProtocol initProtocol() {
        return new EdsPushCreditProofResultProtocolImpl(config);
    }

    //endregion

    //region 参数部分

    private interface PushCreditProofOptions extends BaseOptions { }

    /**
     * Combines the HTTP settings of HttpOptions with the PushCreditProofOptions type that the
     * protocol interface requires from getOptions.
     */
    private final class Opt extends HttpOptions implements PushCreditProofOptions {

        public Opt(String method, String charset, int timeoutReadNetwork, String url) {
            super(method, charset, timeoutReadNetwork, url);
        }
    }

    private class OptFactory {
        public Opt createOptions(PropertyConfig propertyConfig) {
            val method = ensureMethod();
            val charset = ensureCharset();
            val readTimeout = ensureTimeout(propertyConfig);
            val url = ensureUrl(propertyConfig);
            return new Opt(method, charset, readTimeout, url);
        }

        private String ensureUrl(PropertyConfig config) {
            // The configured EDS base passes through UrlUtils.removeLastPathSymbol before the
            // fixed endpoint path is appended.
            return UrlUtils.removeLastPathSymbol(config.getEdsApi()) + getApi();
        }

        private String getApi() {
            return "/api/blacklist/provide/add";
        }

        private int ensureTimeout(PropertyConfig config) {
            // The setting must be a decimal integer string, for example "5000" gives 5000;
            // anything else throws NumberFormatException, which surfaces from the constructor or
            // from a protocol rebuild in doInvoke.
            return Integer.parseInt(config.getEdsTimeoutReadNetwork());
        }

        private String ensureCharset() {
            return BizConstants.defaultCharset;
        }

        private String ensureMethod() {
            return "POST";
        }
    }

    //endregion

    @Data
    private class EdsInputDataContext {
        private long orderId;//编号
        private String hideMd;//隐藏的MD（防代扣源）
        private String hideRandomCode;//供2h随机码
        private String randomCode;//可公开的明文供2h随机码
        private String requestProof;//供查询秘钥代码
        private String hitTwoRandomHash;//命中2h随机码伪HASH（防代扣源）
        private long uploadTimeStamp;//2h添加Unix时间戳
        private long backTimeStamp;//供查询Unix时间戳
        private String dataSummary;//供查询数据概述
        private String sign;//接收机构签名
    }
}
