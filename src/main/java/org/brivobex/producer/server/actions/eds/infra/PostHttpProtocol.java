/*
 * Sends input data as a JSON POST body and lets subclasses turn the response text into a result.
 * doTransfer serializes the data, encodes it with the options' charset, posts it to the options'
 * URL, then hands the body text to doHandleResult. The options come from the base class
 * constructor.
 */
package org.brivobex.producer.server.actions.eds.infra;

import java.util.Objects;

import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.modelcalc.core.EdsException;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.http.HttpClient;

public abstract class PostHttpProtocol<Data, Result> extends BaseHttpProtocol<Data, Result> {

    public PostHttpProtocol(HttpOptions options) {
        super(options);
    }

    /**
     * Final, so every subclass shares one request path and only the response handling varies.
     */
    @Override
    public final Result doTransfer(Data data) {
        HttpOptions options = super.getOptions();
        String enc = options.getCharset();
        try {
            String queryString = resolveQueryString(data);
            // An unsupported charset fails here, before any connection is made.
            byte[] buf = ensureQueryData(queryString, enc);
            // The options' single timeout bounds both reading and connecting, and the same charset
            // used to encode the body is set on the client.
            String response = HttpClient.getConfig()
                    .setCharset(enc)
                    .setReadTimeOut(options.getTimeout())
                    .setConnectTimeOut(options.getTimeout())
                    .post()
                    .getResponse(options.getUrl(), buf)
                    .getContent();
            return doHandleResult(response);
        } catch (Exception cause) {
            // Any failure in serializing, encoding, sending or handling the response surfaces as
            // EdsException carrying the original cause.
            throw new EdsException(cause);
        }
    }

    /**
     * 业务自行处理返回值逻辑
     *
     * @param response
     * @return Result
     */
    protected abstract Result doHandleResult(String response) throws Exception;

    /**
     * 默认将请求数据转为 json 串
     *
     * @param data
     * @return
     * @throws Exception
     */
    private String resolveQueryString(Data data) throws Exception {
        return JsonUtils.toString(data);
    }

    /**
     * A null JSON string gives a null body instead of an encoding attempt; an unsupported charset
     * raises CalculationException.
     */
    private byte[] ensureQueryData(String queryString, String charset) {
        if (Objects.isNull(queryString)) {
            return null;
        }
        try {
            return queryString.getBytes(charset);
        } catch (Exception cause) {
            throw new CalculationException(cause);
        }
    }
}
