/*
 * Defines the business status codes for multi-party calculation failures as shared constants. Each
 * one pairs a numeric code with a message. The codes sit in the 5000 range, grouped by tens: 5000
 * is the inner error, 501x covers data, 502x covers protocol and swap, and 503x covers the
 * network.
 */
package org.brivobex.multicalc.service;

import org.brivobex.core.BizStatus;

/**
 * <b>多方计算配置业务状态码</b>
 */
public final class BizStatusCode {
	/**
	 * This nested subclass lets the constants be built from a code and a message, and no class
	 * outside this holder can create more codes of this type.
	 */
	private static final class StatusCode extends BizStatus {
		StatusCode(int code, String msg) {
			super(code, msg);
		}
	}

	private BizStatusCode() {
	}

	public static final StatusCode innerError = new StatusCode(5000, "多方计算内部错误!");
	public static final StatusCode notFoundDataValue = new StatusCode(5010, "多方计算数据不存在!");
	public static final StatusCode failToInstanceMultiData = new StatusCode(5011, "实例化多方计算数据失败!");
	public static final StatusCode unsupportedDataType = new StatusCode(5012, "数据格式不支持!");
	public static final StatusCode unsupportedDataProtocol = new StatusCode(5020, "数据协议不支持!");
	public static final StatusCode unsupportedDataVerification = new StatusCode(5021, "数据验证方式不支持!");
	public static final StatusCode failToSwapData = new StatusCode(5022, "数据交换失败!");
	public static final StatusCode unavailableLocalMultiNet = new StatusCode(5030, "本地多方计算网络不可用!");
	public static final StatusCode unavailableMultiNet = new StatusCode(5031, "多方计算网络不可用!");
}
