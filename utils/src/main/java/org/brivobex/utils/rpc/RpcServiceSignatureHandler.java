package org.brivobex.utils.rpc;

/**
 * Signs the content of an outgoing call (see {@link RpcServiceInvokeArgument#toSignContent}).
 */
public interface RpcServiceSignatureHandler {
    /**
     * Takes the exact text of toSignContent; the result travels as "sign".
     */
    String sign(String content);
}
