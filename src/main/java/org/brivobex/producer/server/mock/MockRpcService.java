/*
 * Declares a one-method RPC contract, annotated with RpcService and RpcMethod, that adds two
 * integers.
 */
package org.brivobex.producer.server.mock;

import org.brivobex.utils.rpc.RpcMethod;
import org.brivobex.utils.rpc.RpcService;

@RpcService
public interface MockRpcService {

    @RpcMethod
    int sum(int a, int b);

}
