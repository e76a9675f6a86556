/*
 * RPC-specific name for the API result resolver contract. It adds no members.
 */
package org.brivobex.core.rpc;

import org.brivobex.core.api.ApiResultResolving;

public interface RpcServiceInvokeResultResolving extends ApiResultResolving {
}
