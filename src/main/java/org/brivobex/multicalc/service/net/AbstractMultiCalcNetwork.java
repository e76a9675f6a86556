/*
 * Base network over the participant services of one protocol. At construction it hashes the sorted
 * services plus the contract and transaction ids into a network id. It also builds one endpoint
 * per service in sorted order and marks the one equal to the local service. Endpoints form a ring,
 * so prev and next wrap around the local one. Sending wraps data with the resolver for the chosen
 * data protocol, encodes it in the protocol's charset, and hands the bytes to the subclass's
 * resolveSend; broadcast does this for every non-local endpoint.
 */
package org.brivobex.multicalc.service.net;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import org.brivobex.multicalc.service.MultiCalcProtocol;
import org.brivobex.multicalc.service.MultiCalcServiceException;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.StringUtils;

/**
 * <b>多方计算网络</b>
 */
abstract class AbstractMultiCalcNetwork implements MultiCalcNetwork {
	private final MultiCalcProtocol protocol;
	private final String netId;
	private final MultiCalcNetworkEndpointResolver endpointResolver;

	AbstractMultiCalcNetwork(MultiCalcProtocol protocol) {
		this.protocol = protocol;
		// The id and resolver are built inside the constructor, and getEndpointInstantiation is
		// called before subclass fields are set, so overrides must not rely on instance fields.
		this.netId = this.resolveNetworkId(protocol);
		this.endpointResolver = this.getEndpointResolver(protocol, this.getEndpointInstantiation());
	}

	private String resolveNetworkId(MultiCalcProtocol protocol) {
		try {
			// Sorting makes the id independent of the order services were added; for example,
			// services b and a with contract c1 and transaction t1 hash the string "abc1t1".
			String s = String.join("", this.getMultiCalcServices(protocol)) + protocol.getContractId() + protocol.getTransactionId();
			return DigestUtils.md5(s);
		} catch (Exception e) {
			throw new MultiCalcServiceException(e);
		}
	}

	/**
	 * Called from the constructor; subclasses may override it to supply another resolver.
	 */
	MultiCalcNetworkEndpointResolver getEndpointResolver(MultiCalcProtocol protocol, MultiCalcNetworkEndpointInstantiation instantiation) {
		return new SimpleEndpointResolver(this, instantiation);
	}

	private String[] getMultiCalcServices(MultiCalcProtocol protocol) {
		String[] arr = protocol.getMultiCalcServices();
		if (Objects.isNull(arr)) {
			throw new MultiCalcNetworkServicesUnavailableException();
		}
		// Also drops whitespace-only entries that putMultiServices let through; the sort fixes
		// each endpoint's index.
		arr = Arrays.stream(arr).filter(this::isValidService).sorted().toArray(String[]::new);
		// A list made only of blank entries counts as having no services.
		if (0 == arr.length) {
			throw new MultiCalcNetworkServicesUnavailableException();
		}
		return arr;
	}

	boolean isValidService(String s) {
		return !StringUtils.isNullOrEmpty(s) && !StringUtils.isNullOrWhitespace(s);
	}

	/**
	 * Transport hook that receives the already-encoded payload and returns the reply as text.
	 */
	abstract String resolveSend(byte[] dataBuffer, MultiCalcNetworkEndpoint endpoint);

	abstract MultiCalcNetworkEndpointInstantiation getEndpointInstantiation();

	@Override
	public final String getNetworkId() {
		return netId;
	}

	@Override
	public final int getIndex(MultiCalcNetworkEndpoint endpoint) {
		return endpointResolver.getIndex(endpoint);
	}

	@Override
	public final MultiCalcNetworkEndpoint get(int index) {
		return endpointResolver.get(index);
	}

	@Override
	public final MultiCalcNetworkEndpoint get(String key) {
		return endpointResolver.get(key);
	}

	@Override
	public final MultiCalcNetworkEndpoint prev() {
		return endpointResolver.prev();
	}

	@Override
	public final MultiCalcNetworkEndpoint next() {
		return endpointResolver.next();
	}

	@Override
	public final MultiCalcNetworkEndpoint local() {
		return endpointResolver.local();
	}

	@Override
	public final MultiCalcNetworkEndpoint[] all() {
		return endpointResolver.all();
	}

	@Override
	public final MultiCalcProtocol getProtocol() {
		return protocol;
	}

	@Override
	public final void registerAcceptedFeature(String featureId, Function<MultiCalcDataContext, Object> acceptedFeature, MultiCalcDataProtocol dataProtocol) {
		// Registered in the resolver for the given data protocol under this network's id together
		// with featureId.
		MultiCalcDataResolver.getResolver(dataProtocol).registerAcceptFeature(netId, featureId, acceptedFeature);
	}

	@Override
	public final void unregisterAcceptedFeature(String featureId, MultiCalcDataProtocol dataProtocol) {
		MultiCalcDataResolver.getResolver(dataProtocol).unregisterAcceptFeature(netId, featureId);
	}

	@Override
	public final String trySend(Object data, MultiCalcDataProtocol dataProtocol, MultiCalcNetworkEndpoint endpoint) {
		// The local endpoint is passed as the sender; if no participant matches the local service,
		// local() returns null and that null is passed on.
		final String c = MultiCalcDataResolver.getResolver(dataProtocol).wrapData(data, this.local());
		this.protocol.getLogger().info("[swaps.data]    --> " + c);
		return resolveSend(c.getBytes(this.protocol.getEncoding()), endpoint);
	}

	@Override
	public final void tryBroadcast(Object data) {
		// Sends are isolated: a failure for one endpoint is only logged, the rest still get the
		// data, and replies are discarded.
		Arrays.stream(this.all()).filter(e -> !e.isLocal()).forEach(e -> {
			try {
				this.trySend(data, MultiCalcDataProtocol.broadcast, e);
			} catch (Exception err) {
				this.protocol.getLogger().error(err);
			}
		});
	}

	/**
	 * Holds the endpoints in a fixed array ordered by sorted service; every lookup is a linear
	 * scan.
	 */
	private final class SimpleEndpointResolver implements MultiCalcNetworkEndpointResolver {
		private final EndpointIndexable[] endpoints;
		private final int endpointCount;
		private final MultiCalcNetwork network;
		private final MultiCalcNetworkEndpointInstantiation endpointInstantiation;

		SimpleEndpointResolver(MultiCalcNetwork network, MultiCalcNetworkEndpointInstantiation endpointInstantiation) {
			this.network = network;
			this.endpointInstantiation = endpointInstantiation;
			this.endpoints = this.resolveEndpoints();
			this.endpointCount = this.endpoints.length;
		}

		private EndpointIndexable[] resolveEndpoints() {
			final String l = protocol.getLocalService();
			// Checked before the services, so a missing local service fails first with the
			// local-unavailable error.
			if (!isValidService(l)) {
				throw new MultiCalcNetworkLocalUnavailableException();
			}
			final String[] svs = getMultiCalcServices(protocol);
			final int len = svs.length;
			final EndpointIndexable[] buf = new EndpointIndexable[len];
			for (int i = 0; i < len; i++) {
				String s = svs[i];
				MultiCalcNetworkEndpoint e = this.newInstance(l, s);
				buf[i] = new EndpointIndexable(i, e);
			}
			return buf;
		}

		private MultiCalcNetworkEndpoint newInstance(String local, String s) {
			// An exact, case-sensitive string match decides locality; if the local service is not
			// among the participants, no endpoint is local.
			return this.endpointInstantiation.newInstance(s, local.equals(s), this.network);
		}

		@Override
		public int getIndex(MultiCalcNetworkEndpoint endpoint) {
			// Matches by key rather than identity and returns -1 when no key matches.
			final Optional<EndpointIndexable> opt = Arrays.stream(this.endpoints).filter(e -> e.getEndpoint().getKey().equals(endpoint.getKey())).findFirst();
			return opt.map(EndpointIndexable::getIndex).orElse(-1);
		}

		@Override
		public MultiCalcNetworkEndpoint get(int index) {
			final Optional<EndpointIndexable> opt = Arrays.stream(this.endpoints).filter(e -> index == e.getIndex()).findFirst();
			return opt.map(EndpointIndexable::getEndpoint).orElse(null);
		}

		@Override
		public MultiCalcNetworkEndpoint get(String key) {
			final Optional<EndpointIndexable> opt = Arrays.stream(this.endpoints).filter(e -> e.getEndpoint().getKey().equals(key)).findFirst();
			return opt.map(EndpointIndexable::getEndpoint).orElse(null);
		}

		@Override
		public MultiCalcNetworkEndpoint prev() {
			EndpointIndexable l = this.localService();
			// Null when no endpoint is local.
			if (Objects.isNull(l)) {
				return null;
			}
			int off = l.getIndex() - 1;
			if (0 > off) {
				// Wraps to the end: with 3 endpoints and local at 0, off is -1 and becomes 2; with
				// a single endpoint, prev is the local one itself.
				off = this.endpointCount + off;
			}
			return this.endpoints[off].getEndpoint();
		}

		@Override
		public MultiCalcNetworkEndpoint next() {
			EndpointIndexable l = this.localService();
			if (Objects.isNull(l)) {
				return null;
			}
			int off = l.getIndex() + 1;
			// With 3 endpoints and local at 2, off reaches 3 and wraps to 0.
			if (off == this.endpointCount) {
				off = 0;
			}
			return this.endpoints[off].getEndpoint();
		}

		@Override
		public MultiCalcNetworkEndpoint local() {
			EndpointIndexable e = this.localService();
			if (Objects.nonNull(e)) {
				return e.getEndpoint();
			}
			return null;
		}

		private EndpointIndexable localService() {
			// Because the service list is deduplicated, at most one endpoint can be local.
			final Optional<EndpointIndexable> opt = Arrays.stream(this.endpoints).filter(e -> e.getEndpoint().isLocal()).findFirst();
			return opt.orElse(null);
		}

		@Override
		public MultiCalcNetworkEndpoint[] all() {
			// Returns a new array on each call, in index order.
			return Arrays.stream(this.endpoints).map(EndpointIndexable::getEndpoint).toArray(MultiCalcNetworkEndpoint[]::new);
		}
	}

	/**
	 * Pairs an endpoint with its position in the sorted service list.
	 */
	private final class EndpointIndexable {
		private final int index;
		private final MultiCalcNetworkEndpoint endpoint;

		EndpointIndexable(int index, MultiCalcNetworkEndpoint endpoint) {
			this.index = index;
			this.endpoint = endpoint;
		}

		int getIndex() {
			return index;
		}

		MultiCalcNetworkEndpoint getEndpoint() {
			return endpoint;
		}
	}
}
