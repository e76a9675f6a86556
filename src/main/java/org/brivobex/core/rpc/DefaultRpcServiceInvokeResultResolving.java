/*
 * RPC result resolver that reuses the generic API result resolution unchanged. getResult only
 * delegates to the superclass, so parsing behaviour is identical.
 */
package org.brivobex.core.rpc;

import org.brivobex.core.api.ApiResult;
import org.brivobex.core.api.DefaultApiResultResolving;

public class DefaultRpcServiceInvokeResultResolving extends DefaultApiResultResolving implements RpcServiceInvokeResultResolving {

    @Override
    protected <T> ApiResult<T> getResult(String content, Class<? extends ApiResult<T>> resultType) throws Exception {
        return super.getResult(content, resultType);
    }
}
