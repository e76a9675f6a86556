package org.brivobex.modelcalc.core.eds;

import java.util.Map;

import org.brivobex.core.contract.DataStructure;

/**
 * Settings for querying the service; host, contract id, user agent and structures must be supplied
 * by the implementer.
 */
public interface EdsOptions {

	/**
	 * 默认返回 {@code utf-8}
	 */
	default String getCharset(){
		return "utf-8";
	}

	/**
	 * 默认返回 {@code 1000}
	 */
	default int getTimeout() {
		// Units are not fixed by this code.
		return 1000;
	}

	/**
	 * 不能返回{@code null}
	 */
	String getHost();

	/**
	 * 默认返回{@code null}
	 */
	default String getApi() {
		return null;
	}

	/**
	 * 不能返回{@code null}
	 */
	String getContractId();

	/**
	 * 不能返回{@code null}
	 */
	Map<String, Object> getUserAgent();

	/**
	 * 不能返回{@code null}
	 */
	DataStructure[] getStructures();
}
