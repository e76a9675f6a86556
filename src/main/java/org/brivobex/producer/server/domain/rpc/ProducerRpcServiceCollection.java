/*
 * Registers each injected RpcServiceInterface bean in a DefaultRpcServiceCollection when it is
 * constructed. Each service is added under the interface that its getServiceInterface reports,
 * using a service builder backed by the injected parser factory. Lookups that find nothing throw
 * instead of returning null.
 */
package org.brivobex.producer.server.domain.rpc;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.utils.rpc.DefaultRpcServiceBuilder;
import org.brivobex.utils.rpc.DefaultRpcServiceCollection;
import org.brivobex.utils.rpc.RpcServiceInterfaceNotFoundException;
import org.brivobex.utils.rpc.RpcServiceMeta;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

@Component
final class ProducerRpcServiceCollection extends DefaultRpcServiceCollection {
	@Autowired
	public ProducerRpcServiceCollection(RpcParserFactory factory,
	                                    RpcServiceInterface[] rpcServices) {
		super(new DefaultRpcServiceBuilder(factory));
		loadService(rpcServices);
	}

	/**
	 * A null array registers nothing, and null elements are skipped.
	 */
	private void loadService(RpcServiceInterface[] rpcServices) {
		if (Objects.isNull(rpcServices)) {
			return;
		}

		Arrays.stream(rpcServices)
				.filter(Objects::nonNull)
				.forEach(this::loadService);
	}

	/**
	 * Each service is added with no extra parsers of its own, so parsing relies on the builder's
	 * factory.
	 */
	private void loadService(RpcServiceInterface service) {
		super.addService(
				service,
				service.getServiceInterface(),
				new RpcParser[0]
		);
	}

	/**
	 * Turns a missing service into RpcServiceInterfaceNotFoundException, so callers such as the
	 * invoker never need a null check.
	 */
	@Override
	public RpcServiceMeta getService(String name) {
		RpcServiceMeta meta = super.getService(name);
		if (Objects.isNull(meta)) {
			throw new RpcServiceInterfaceNotFoundException(name);
		}
		return meta;
	}
}
