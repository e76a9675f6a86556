package org.brivobex.utils.rpc;

/**
 * One argument of an RPC call as it travels: the name of its declared type and its value as
 * text. See {@link RpcServiceInvokeArgument} for the wire form.
 */
public interface RpcParameterValue {

    String getValueType();

    /**
     * Null for a null argument when the text comes from RpcTypes.encodeValue.
     */
    String getValue();
}
