/*
 * Network whose transport is HTTP. Each endpoint key is a service base address. resolveSend posts
 * the encoded bytes to that key plus the swaps router, using the protocol's charset and its
 * connect and read timeouts, then logs and returns the response body. Endpoints are plain holders
 * of key, locality and owning network, created by one shared instantiation with no state.
 */
package org.brivobex.multicalc.service.net;

import org.brivobex.multicalc.service.MultiCalcProtocol;
import org.brivobex.multicalc.service.MultiCalcServiceException;
import org.brivobex.utils.http.HttpClient;

class HttpMultiCalcNetwork extends AbstractMultiCalcNetwork {
	HttpMultiCalcNetwork(MultiCalcProtocol protocol) {
		super(protocol);
	}

	@Override
	String resolveSend(byte[] dataBuffer, MultiCalcNetworkEndpoint endpoint) {
		try {
			final MultiCalcProtocol p = this.getProtocol();
			// Keep-alive is on, and the timeouts are milliseconds taken from the protocol; the
			// accept timeout is not applied to this request.
			String rep = HttpClient.getConfig().setCharset(p.getEncoding().name())
					.setConnectTimeOut(p.getConnectTimeoutMilliSeconds())
					.setReadTimeOut(p.getReadTimeoutMilliSeconds())
					.setKeepAlive(true)
					.post()
					.getResponse(this.resolveSwapApi(endpoint), dataBuffer)
					.getContent();
			p.getLogger().info("[reply.response]    --> " + rep);
			return rep;
		} catch (Exception e) {
			// Any HTTP or configuration failure reaches callers as one exception type with the
			// inner-error status; tryBroadcast logs these for each endpoint.
			throw new MultiCalcServiceException(e);
		}
	}

	@Override
	MultiCalcNetworkEndpointResolver getEndpointResolver(MultiCalcProtocol protocol, MultiCalcNetworkEndpointInstantiation instantiation) {
		return super.getEndpointResolver(protocol, instantiation);
	}

	@Override
	boolean isValidService(String s) {
		return super.isValidService(s);
	}

	String resolveSwapApi(MultiCalcNetworkEndpoint endpoint) {
		MultiCalcProtocol p = this.getProtocol();
		// No separator is added, so a key ending in "/" produces a double slash before the router
		// path.
		String r = endpoint.getKey() + p.getMultiCalcSwapsRouter();
		p.getLogger().info("[swaps]    --> " + r);
		return r;
	}

	@Override
	MultiCalcNetworkEndpointInstantiation getEndpointInstantiation() {
		// A static instance, so it is available even though the base constructor requests it
		// before this subclass's fields are set.
		return HttpMultiCalcNetworkEndpointInstantiation.single;
	}

	private static final class HttpMultiCalcNetworkEndpointInstantiation implements MultiCalcNetworkEndpointInstantiation {
		static final HttpMultiCalcNetworkEndpointInstantiation single = new HttpMultiCalcNetworkEndpointInstantiation();

		@Override
		public MultiCalcNetworkEndpoint newInstance(String multiCalcService, boolean local, MultiCalcNetwork network) {
			return new HttpEndpoint(multiCalcService, local, network);
		}
	}

	/**
	 * equals is not overridden; the resolver compares endpoints by getKey.
	 */
	private static final class HttpEndpoint implements MultiCalcNetworkEndpoint {
		private final String service;
		private final boolean local;
		private final MultiCalcNetwork network;

		HttpEndpoint(String service, boolean local, MultiCalcNetwork network) {
			this.service = service;
			this.local = local;
			this.network = network;
		}

		@Override
		public String getKey() {
			return this.service;
		}

		@Override
		public boolean isLocal() {
			return this.local;
		}

		@Override
		public MultiCalcNetwork getNetwork() {
			return this.network;
		}
	}
}
