package org.brivobex.utils.rpc;

import java.lang.reflect.Method;
import java.util.Objects;

import org.brivobex.utils.rpc.parser.DefaultRpcParserFactory;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

/**
 * The client side of a call, up to the transport: it turns a call of an {@link RpcMethod} method
 * into an {@link RpcServiceInvokeArgument} (type names, values as JSON text, timestamp, token and
 * signature; see that interface for the wire form) and hands it to {@link #doInvoke}, which a
 * subclass implements to send it and parse the reply with the parser factory.
 */
public abstract class AbstractRpcServiceInvokeHandler implements RpcServiceInvokeHandler {
    private final RpcServiceTokenBuilder tokenBuilder;
    private final RpcServiceSignatureHandler signatureHandler;
    private final RpcParserFactory parserFactory;

    /**
     * @param tokenBuilder     supplies each call's token; null sends none.
     * @param signatureHandler signs each call; null sends no signature.
     */
    protected AbstractRpcServiceInvokeHandler(final RpcServiceTokenBuilder tokenBuilder,
                                              final RpcServiceSignatureHandler signatureHandler,
                                              final RpcParserFactory parserFactory) {
        this.tokenBuilder = tokenBuilder;
        this.signatureHandler = signatureHandler;
        // The factory is not checked here; it is passed unchanged to every doInvoke.
        this.parserFactory = parserFactory;
    }

    /**
     * Parses results with a {@link DefaultRpcParserFactory} holding the given parsers.
     */
    protected AbstractRpcServiceInvokeHandler(final RpcServiceTokenBuilder tokenBuilder,
                                              final RpcServiceSignatureHandler signatureHandler,
                                              final RpcParser<?>... customParsers) {
        this(tokenBuilder, signatureHandler, new DefaultRpcParserFactory(customParsers));
    }

    /**
     * @throws RpcException when the method is not an {@link RpcMethod} method.
     */
    @Override
    public Object invoke(final RpcServiceInfo serviceInfo, final Method method, final Object[] args) {
        // The check runs on every call, before any token or signature is made.
        if (!RpcTypes.isRpcMethod(method)) {
            throw new RpcException(String.format("不是 RPC 服务函数! %s.%s", serviceInfo.getName(), method.getName()));
        }
        // A new argument is built for each call, with the current time and a fresh token.
        return doInvoke(method, serviceInfo, buildArgument(serviceInfo, method, args), parserFactory);
    }

    /**
     * Sends the call and returns its result parsed into the method's return type, null for void.
     */
    protected abstract Object doInvoke(Method method, RpcServiceInfo serviceInfo,
                                       RpcServiceInvokeArgument argument, RpcParserFactory parserFactory);

    /**
     * The signature is made last, over all the other fields.
     */
    private RpcServiceInvokeArgument buildArgument(final RpcServiceInfo serviceInfo, final Method method, final Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        // args may be null when the method has no parameters; the loop never reads it then,
        // because types.length is 0.
        Value[] parameters = new Value[types.length];
        for (int i = 0; i < types.length; i++) {
            // The declared parameter type is named, not the runtime class of the value, so a
            // subclass value travels under its declared type.
            parameters[i] = new Value(RpcTypes.typeName(types[i]), RpcTypes.encodeValue(args[i]));
        }
        // The timestamp is in milliseconds since the epoch, taken when the call is built.
        Argument argument = new Argument(serviceInfo.getName(), method.getName(),
                RpcTypes.typeName(method.getReturnType()), parameters, System.currentTimeMillis(),
                Objects.isNull(tokenBuilder) ? null : tokenBuilder.buildToken());
        if (Objects.nonNull(signatureHandler)) {
            // sign is still null when the content is made, and any field set after this line would
            // not be covered by the signature.
            argument.sign = signatureHandler.sign(RpcServiceInvokeArgument.toSignContent(argument));
        }
        return argument;
    }

    /**
     * Serialised by its getters: exactly the seven fields of the wire form.
     */
    private static final class Argument implements RpcServiceInvokeArgument {
        private final String service;
        private final String method;
        private final String returnType;
        private final Value[] parameters;
        private final long timestamp;
        private final String token;
        private String sign;

        Argument(final String service, final String method, final String returnType,
                 final Value[] parameters, final long timestamp, final String token) {
            this.service = service;
            this.method = method;
            this.returnType = returnType;
            this.parameters = parameters;
            this.timestamp = timestamp;
            this.token = token;
        }

        @Override
        public String getService() {
            return service;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public String getReturnType() {
            return returnType;
        }

        @Override
        public Value[] getParameters() {
            // The array is returned as is.
            return parameters;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getSign() {
            return sign;
        }
    }

    /**
     * The declared type name of one parameter and its value as JSON text.
     */
    private static final class Value implements RpcParameterValue {
        private final String valueType;
        private final String value;

        Value(final String valueType, final String value) {
            this.valueType = valueType;
            this.value = value;
        }

        @Override
        public String getValueType() {
            return valueType;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
