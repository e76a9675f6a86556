/*
 * Unchecked error for an RPC result type that has no parser, with the type name appended to a
 * fixed message.
 */
package org.brivobex.core.rpc;

public class RpcParserNotFoundException extends RuntimeException{

    public RpcParserNotFoundException(String message) {
        super("数据转换处理器不存在! " + message);
    }
}
