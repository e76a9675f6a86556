/*
 * Holds the fixed business status codes used by the certification exceptions, each a code number
 * paired with a message. The class cannot be instantiated and only exposes constants.
 */
package org.brivobex.modelcalc.certification;

import org.brivobex.core.BizStatus;

public final class BizStatusCode {

	private BizStatusCode() {
	}

	/**
	 * Private subclass through which the constants below are built from a code number and a
	 * message. Callers use them as BizStatus values.
	 */
	private final static class StatusCode extends BizStatus {
		StatusCode(int code, String msg) {
			super(code, msg);
		}
	}

	/**
	 * 存证计算错误
	 */
	public final static StatusCode innerError = new StatusCode(1000, "第三方存证计算错误!");

	/**
	 * 不支持的数据上下文类型
	 */
	public final static StatusCode unsupportedDataContextType = new StatusCode(1001, "数据上下文类型不支持!");

	/**
	 * 找不到存证模型计算参数信息
	 */
	public final static StatusCode notFoundCalculationField = new StatusCode(1002, "存证模型计算字段不存在!");

	/**
	 * 找不到存证模型计算参数类型
	 */
	public final static StatusCode notFoundCalculationFieldType = new StatusCode(1003, "存证模型计算字段类型不存在!");

	/**
	 * 找不到存证模型计算参数值
	 */
	public final static StatusCode notFoundCalculationFieldValue = new StatusCode(1003, "存证模型计算字段数据不存在!");

	/**
	 * 不支持的存证模型计算参数值
	 */
	public final static StatusCode unsupportedCalculationFieldValue = new StatusCode(1004, "存证模型计算字段数据不支持!");
}
