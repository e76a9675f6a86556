/*
 * Request body that describes one RPC call as text: service interface name, method name, return
 * type name, and an array of typed arguments, plus a timestamp, token and signature. It implements
 * RpcServiceInvokeArgument, so invocation code reads the call through the getters while the
 * setters let the body be filled from a request. Each argument travels as a type-name and
 * string-value pair in the nested Arg class, exposed through RpcParameterValue.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.brivobex.utils.rpc.RpcParameterValue;
import org.brivobex.utils.rpc.RpcServiceInvokeArgument;

@ApiModel
public class RpcInput implements RpcServiceInvokeArgument {

    /**
     * Service and returnType are fully qualified class names, as their examples show, kept as text
     * for the invoker to resolve.
     */
    @ApiModelProperty(name = "service", value = "RPC 服务接口", example = "org.brivobex.proxy.server.domain.mock.MockRpcService")
    private String service;

    @ApiModelProperty(name = "method", value = "RPC 执行函数名称", example = "sum")
    private String method;

    @ApiModelProperty(name = "returnType", value = "RPC 函数返回值类型", example = "java.lang.Integer")
    private String returnType;

    /**
     * Each argument pairs a type name with its value, as in the example of java.lang.Integer with
     * 0, and the value is held as a string the invoker must convert to the named type.
     */
    @ApiModelProperty(name = "parameters", value = "RPC 函数执行参数", example = "[{\"valueType\":\"java.lang.Integer\",\"value\":0}]")
    private Arg[] parameters;

    /**
     * The timestamp reads 0 when absent. This class holds token and sign as given, without
     * checking them.
     */
    @ApiModelProperty(name = "timestamp", value = "当前请求时间戳")
    private long timestamp;

    @ApiModelProperty(name = "token", value = "安全访问令牌")
    private String token;

    @ApiModelProperty(name = "sign", value = "当前请求数据签名")
    private String sign;

    /**
     * Because Arg is private, outside code sees the arguments only as RpcParameterValue, through
     * getParameters.
     */
    @ApiModel
    private static final class Arg implements RpcParameterValue {

        @ApiModelProperty(name = "valueType", value = "参数类型名称", example = "java.lang.Integer")
        private String valueType;

        @ApiModelProperty(name = "value", value = "参数内容", example = "0")
        private String value;

        public void setValueType(final String valueType) {
            this.valueType = valueType;
        }

        public void setValue(final String value) {
            this.value = value;
        }

        @Override
        public String getValueType() {
            return valueType;
        }

        public String getValue() {
            return value;
        }

    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParameters(Arg[] parameters) {
        this.parameters = parameters;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public String getReturnType() {
        return returnType;
    }

    /**
     * Returns the Arg array itself as an RpcParameterValue array, which Java array covariance
     * allows. Storing any other RpcParameterValue implementation into it throws
     * ArrayStoreException.
     */
    public RpcParameterValue[] getParameters() {
        return parameters;
    }

}
