/*
 * Fetches a contract's extra API description from a remote service and maps the JSON reply onto
 * private holder classes. resolve calls request, which posts the body from ensureQueryData to the
 * service URL plus the fixed route, with the request token in a header. The reply text is parsed
 * into Response, its code is checked, and its data is returned. Transport and parse failures both
 * end as DataContractExtraResolvingException, while BaseException instances pass through.
 */
package org.brivobex.core.contract.extra;

import org.brivobex.core.token.RequestToken;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.exception.BaseException;
import org.brivobex.utils.exception.TransferException;
import org.brivobex.utils.http.HttpClient;

/**
 * DefaultDataContractExtResolving
 */
public class DefaultDataContractExtResolving implements DataContractExtResolving {

    private static final String apiRouter = "/external/smartcontract";
    private static final String propertyHeadToken = "user-token";

    private final RequestToken requestToken;
    private final String serviceUrl;

    private static final class Parameter implements DataContractApiParameter {

        public String name;
        public String columnType;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getType() {
            return columnType;
        }
    }

    private static final class Api implements DataContractApiContext {

        public Parameter[] commonRequestParams;
        public Parameter[] concealQueryRequestParams;
        public Parameter[] businesssRequestParams;

        @Override
        public DataContractApiParameter[] getCommonParameters() {
            return commonRequestParams;
        }

        @Override
        public DataContractApiParameter[] getAnonymousParameters() {
            return concealQueryRequestParams;
        }

        @Override
        public DataContractApiParameter[] getBizParameters() {
            return businesssRequestParams;
        }
    }

    private static final class Ext implements DataContractExt {

        public Api smartContractAPI;

        @Override
        public DataContractApiContext getApiContext() {
            return smartContractAPI;
        }
    }

    private static final class Response {

        public String code;
        public String message;
        public Ext data;

        boolean isOk() {
            // Success is any of the three codes: "200" passes, while "500" or a null code makes
            // resolve throw TransferException carrying the reply's code and message.
            return "0000".equals(code) || "200".equals(code) || "0".equals(code);
        }
    }

    /**
     * 创建对象
     */
    public DefaultDataContractExtResolving(RequestToken requestToken, String serviceUrl) {
        this.requestToken = requestToken;
        this.serviceUrl = serviceUrl;
    }

    @Override
    public DataContractExt resolve(String contractId) {
        String content = request(contractId);
        try {
            Response response = JsonUtils.toObject(content, Response.class);
            if (!response.isOk()) throw new TransferException(response.code, response.message);
            return response.data;
        } catch (Exception cause) {
            // BaseException instances propagate unchanged; any other failure, such as a JSON parse
            // error, is wrapped in DataContractExtraResolvingException.
            if (cause instanceof BaseException) throw (BaseException) cause;
            throw new DataContractExtraResolvingException(cause);
        }
    }

    private String request(String contractId) {
        try {
            String url = UrlUtils.removeLastPathSymbol(this.serviceUrl);
            url += apiRouter;
            // The token is read again on every call. request runs outside resolve's try block, so
            // this wrapped exception leaves resolve as it is.
            return HttpClient.getConfig().setProperty(propertyHeadToken, requestToken.getToken()).setCharset("utf-8")
                    .post().getResponse(url, ensureQueryData(contractId))
                    .getContent();
        } catch (Exception cause) {
            throw new DataContractExtraResolvingException(cause);
        }
    }

    private byte[] ensureQueryData(String contractId) throws Exception {
        // 转义反斜杠和双引号，避免破坏JSON结构
        String account = contractId == null ? null : contractId.replace("\\", "\\\\").replace("\"", "\\\"");
        // A null contractId leaves account null, and concatenation then sends the four-letter text
        // null inside the quotes.
        String body = "{\"account\":\"" + account + "\"}";
        return body.getBytes("utf-8");
    }
}
