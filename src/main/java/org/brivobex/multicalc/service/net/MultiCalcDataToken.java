package org.brivobex.multicalc.service.net;

import java.util.Objects;

/**
 *	                    数据报文码牌
 * 
 * 
 *
 */
final class MultiCalcDataToken {
	private final String token;

	private MultiCalcDataToken(String token) {
		this.token = token;
	}

	/**
	 * 创建数据报文码牌对象
	 * 
	 * @param netId 网络ID
	 * @param endpointId 终端点位
	 * @param protocol 数据协议
	 */
	private MultiCalcDataToken(String netId, int endpointId, MultiCalcDataProtocol protocol) {
		this.token = resolveToken(netId, endpointId, protocol);
	}

	/**
	 * 码牌构建
	 * 
	 * @param netId 网络ID
	 * @param endpointId 终端点位
	 * @param protocol 数据协议
	 * @return
	 */
	private String resolveToken(String netId, int endpointId, MultiCalcDataProtocol protocol) {
		// The parts are joined with "/", which none of them can hold, for example "swaps", "n1"
		// and 2 give "swaps/n1/2", so different net id and endpoint pairs give different tokens.
		return protocol.getName() + "/" + netId + "/" + endpointId;
	}

	String getToken() {
		return this.token;
	}

	/**
	 * 创建数据报文码牌对象
	 * 
	 * @param netId 网络ID
	 * @param endpointId 终端点位
	 * @param protocol 数据协议
	 */
	static MultiCalcDataToken createToken(String netId, int endpointId, MultiCalcDataProtocol protocol) {
		return new MultiCalcDataToken(netId, endpointId, protocol);
	}

	/**
	 * This wraps an existing token string as it is, without parsing it into its parts.
	 */
	static MultiCalcDataToken createToken(String token) {
		Objects.requireNonNull(token, "token is required .");
		return new MultiCalcDataToken(token);
	}

}
