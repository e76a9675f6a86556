/*
 * Contract for beans that report which interface type they serve over RPC.
 */
package org.brivobex.producer.server.domain.rpc;

public interface RpcServiceInterface {
	Class<?> getServiceInterface();
}
