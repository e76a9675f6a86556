package org.brivobex.multicalc.service.net;

/**
 * 网络端点点
 * 
 *
 */
public interface MultiCalcNetworkEndpoint {

	/**
	 * 端点点位
	 * 
	 * @return
	 */
	default int getIndex() {
		// The index is not stored in the endpoint. It is looked up from the network each time.
		return this.getNetwork().getIndex(this);
	}

	/**
	 * 获取终端令牌
	 * 
	 * @param protocol 协议
	 * @return
	 */
	default String getToken(MultiCalcDataProtocol protocol) {
		// This matches the token that PatternContext creates for the same network, index and
		// protocol.
		return MultiCalcDataToken.createToken(this.getNetwork().getNetworkId(), this.getIndex(), protocol).getToken();
	}

	/**
	 * 终端密钥
	 * 
	 * @return
	 */
	String getKey();

	/**
	 * 是否本地
	 * 
	 * @return
	 */
	boolean isLocal();

	/**
	 * 返回网络对象
	 * 
	 * @return
	 */
	MultiCalcNetwork getNetwork();

}
