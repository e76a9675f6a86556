/*
 * Carries out an RPC request described by an RpcInput. It resolves the named service from the
 * injected collection and selects the method by name, return type and the declared types of the
 * parameter values. It then invokes that method with the parameter values and returns the result
 * serialized as JSON. Failures surface as BaseException: one already of that type is rethrown
 * unchanged, and any other exception is wrapped in ProducerServiceException.
 */
package org.brivobex.producer.server.domain.rpc;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.BizConstant;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.model.RpcInput;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.exception.BaseException;
import org.brivobex.utils.rpc.RpcMethodMeta;
import org.brivobex.utils.rpc.RpcParameterValue;
import org.brivobex.utils.rpc.RpcServiceCollection;
import org.brivobex.utils.rpc.RpcServiceMeta;

@Component
final class DefaultRpcServiceInvoker implements RpcServiceInvoker {
	private final RpcServiceCollection serviceCollection;

	@Autowired
	public DefaultRpcServiceInvoker(RpcServiceCollection serviceCollection) {
		this.serviceCollection = serviceCollection;
	}

	@Override
	public String invoke(RpcInput input) {
		try {
			// The collection throws RpcServiceInterfaceNotFoundException for an unknown name, so
			// service is not null past this line.
			RpcServiceMeta service = serviceCollection.getService(input.getService());
			String[] parameterTypes = ensureParameterTypes(input);
			RpcMethodMeta method = service.getMethod(input.getMethod(),
					input.getReturnType(), parameterTypes);
			Object data = method.invoke(input.getParameters());

			return JsonUtils.toString(data);
		} catch (Exception cause) {
			// Rethrowing keeps the specific subtype and its details; wrapping only happens for
			// exceptions outside the BaseException hierarchy.
			if (cause instanceof BaseException) {
				throw (BaseException)cause;
			}

			throw new ProducerServiceException(cause);
		}
	}

	/**
	 * Builds the signature used for method lookup. A null parameter array yields the shared empty
	 * array, and null entries are dropped before each value type is read.
	 */
	private String[] ensureParameterTypes(RpcInput input) {
		RpcParameterValue[] parameters = input.getParameters();
		if (Objects.isNull(parameters)) {
			return BizConstant.emptyStringArray;
		}

		return Arrays.stream(parameters)
				.filter(Objects::nonNull)
				.map(RpcParameterValue::getValueType)
				.toArray(String[]::new);
	}
}
