package org.brivobex.multicalc.service.net;

/**
 * <b>数据上下文</b>
 */
public interface MultiCalcDataContext {
	/**
	 * <b>获取token</b>
	 * 
	 * @return
	 */
	public MultiCalcDataToken getTokenObj();

	/**
	 * <b>获取token</b>
	 * 
	 * @return
	 */
	public default String getToken() {
		// Throws a NullPointerException if getTokenObj returns null.
		return this.getTokenObj().getToken();
	}

	/**
	 * <b>获取发送者</b>
	 * 
	 * @return
	 */
	public int getSender();

	/**
	 * <b>获取数据</b>
	 * 
	 * @return
	 */
	public Object getData();

	/**
	 * <b>获取网络</b>
	 * 
	 * @return
	 */
	public String getNetwork();
}
