/*
 * Builds an EOS client for one node host by wrapping an EosApiImpl for that host in a
 * DefaultEosClient. A null or empty host is rejected before anything is created.
 */
package org.brivobex.eos;

import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.utils.StringUtils;

public final class EosClientInitializer {

	private EosClientInitializer() {
	}

	public static EosClient newInstance(String host) {
		if (StringUtils.isNullOrEmpty(host)) {
			throw new IllegalArgumentException("eos host is required !");
		}
		EosApi api = new EosApiImpl(host);
		return new DefaultEosClient(api);
	}
}
