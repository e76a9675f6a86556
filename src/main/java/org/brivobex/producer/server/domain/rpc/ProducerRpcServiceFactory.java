/*
 * Contract for creating client proxies that implement a given service interface.
 */
package org.brivobex.producer.server.domain.rpc;

public interface ProducerRpcServiceFactory {
	<T> T newInstance(Class<? extends T> serviceInterface);
}
