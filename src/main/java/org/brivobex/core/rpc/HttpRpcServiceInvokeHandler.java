/*
 * Invokes remote RPC services over HTTP. The invocation argument is serialized to JSON, encoded in
 * the configured charset and POSTed to the base url. The response text is resolved into a result
 * envelope, and its data string is converted by a parser chosen from the method's return type.
 * Tokens, signatures and parser registration are handed to AbstractRpcServiceInvokeHandler through
 * the constructors. doInvoke drives the sequence, and transport or serialization failures surface
 * as RpcInvokeException.
 */
package org.brivobex.core.rpc;

import java.lang.reflect.Method;
import java.util.Objects;

import org.brivobex.core.api.ApiResult;
import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.rpc.AbstractRpcServiceInvokeHandler;
import org.brivobex.utils.rpc.RpcInvokeException;
import org.brivobex.utils.rpc.RpcServiceInfo;
import org.brivobex.utils.rpc.RpcServiceInvokeArgument;
import org.brivobex.utils.rpc.RpcServiceInvokeHandler;
import org.brivobex.utils.rpc.RpcServiceSignatureHandler;
import org.brivobex.utils.rpc.RpcServiceTokenBuilder;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

public class HttpRpcServiceInvokeHandler extends AbstractRpcServiceInvokeHandler implements RpcServiceInvokeHandler {
    /**
     * Used by the constructors that take no charset, both for encoding the request body and for
     * configuring the HTTP client.
     */
    private static final String defaultCharset = "utf-8";

    /**
     * Stored with its trailing path separator removed by UrlUtils.removeLastPathSymbol.
     */
    private final String url;

    private final String charset;

    private final RpcServiceInvokeResultResolving resultResolving;

    /**
     * Envelope type passed to the resolver. Only its data string reaches the return-type parser.
     */
    private static final class InvokeResult implements ApiResult<String> {
        public String code;
        public String message;
        public String data;
        public boolean ok;

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getData() {
            return data;
        }

        @Override
        public boolean isOk() {
            return ok;
        }
    }

    /**
     * Called from the constructors, so an override runs before any subclass fields are initialized
     * and must not depend on them.
     */
    protected RpcServiceInvokeResultResolving getResultResolving() {
        return new DefaultRpcServiceInvokeResultResolving();
    }

    public HttpRpcServiceInvokeHandler(
            final String url,
            final String charset,
            final RpcServiceTokenBuilder tokenBuilder,
            final RpcServiceSignatureHandler signatureHandler,
            final RpcParserFactory parserFactory) {
        // This pair of constructors supplies a parser factory, while the later pair registers
        // custom parsers instead.
        super(tokenBuilder, signatureHandler, parserFactory);
        this.url = UrlUtils.removeLastPathSymbol(url);
        this.charset = charset;
        resultResolving = getResultResolving();
    }

    public HttpRpcServiceInvokeHandler(
            final String url,
            final RpcServiceTokenBuilder tokenBuilder,
            final RpcServiceSignatureHandler signatureHandler,
            final RpcParserFactory parserFactory) {
        this(url, defaultCharset, tokenBuilder, signatureHandler, parserFactory);
    }

    public HttpRpcServiceInvokeHandler(
            final String url,
            final String charset,
            final RpcServiceTokenBuilder tokenBuilder,
            final RpcServiceSignatureHandler signatureHandler,
            final RpcParser... customParsers) {
        super(tokenBuilder, signatureHandler, customParsers);
        this.url = UrlUtils.removeLastPathSymbol(url);
        this.charset = charset;
        resultResolving = getResultResolving();
    }

    public HttpRpcServiceInvokeHandler(
            final String url,
            final RpcServiceTokenBuilder tokenBuilder,
            final RpcServiceSignatureHandler signatureHandler,
            final RpcParser... customParsers) {
        this(url, defaultCharset, tokenBuilder, signatureHandler, customParsers);
    }

    /**
     * Runs in order: serialize the argument, send the request, then convert the response. The
     * first two steps wrap their failures in RpcInvokeException.
     */
    protected Object doInvoke(final Method method, final RpcServiceInfo serviceInfo, final RpcServiceInvokeArgument argument, final RpcParserFactory parserFactory) {
        byte[] buffer = ensureQueryString(argument);
        String content = doRequest(buffer);
        return doneInvoke(content, method, serviceInfo, argument, parserFactory);
    }

    protected Object doneInvoke(final String content, final Method method, final RpcServiceInfo serviceInfo, final RpcServiceInvokeArgument argument, final RpcParserFactory parserFactory) {
        // The resolver extracts the data field as a string. Parsing into the method's type happens
        // below.
        String dataStr = resultResolving.resolve(content, InvokeResult.class);
        // Void methods return null here without looking up a parser, so no parser is needed for
        // them.
        Class<?> resultType = ensureResultType(method);
        if (Objects.isNull(resultType)) {
            return null;
        }
        // Parser lookup is keyed by the normalized return type. A missing parser raises
        // RpcParserNotFoundException carrying the type name.
        RpcParser parser = parserFactory.getParser(resultType);
        if (Objects.isNull(parser)) {
            throw new RpcParserNotFoundException(resultType.getName());
        }
        return parser.parse(dataStr);
    }

    private Class<?> ensureResultType(Method method) {
        // The return type goes through ClassUtils.ensureClass before the void check.
        Class<?> type = ClassUtils.ensureClass(method.getReturnType());
        if (void.class.equals(type)) {
            return null;
        }
        return type;
    }

    /**
     * Each call posts the body with keep-alive enabled and the configured charset, and returns the
     * response content as a string.
     */
    private String doRequest(final byte[] buffer) {
        try {
            return HttpClient
                    .getConfig()
                    .setCharset(charset)
                    .setKeepAlive(true)
                    .post()
                    .getResponse(url, buffer)
                    .getContent();
        } catch (Exception cause) {
            throw new RpcInvokeException(cause);
        }
    }

    /**
     * Despite the name, this produces the POST body: the whole argument as JSON bytes. An
     * unsupported charset name fails here and is wrapped in RpcInvokeException.
     */
    private byte[] ensureQueryString(final RpcServiceInvokeArgument argument) {
        try {
            String json = JsonUtils.toString(argument);
            return json.getBytes(charset);
        } catch (Exception cause) {
            throw new RpcInvokeException(cause);
        }
    }

}
