package org.brivobex.multicalc.service.simple;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 多方计算数据格式不支持异常；the message is the value followed by its class in parentheses.
 */
public class MultiDataObjectUnsupportedException extends MultiCalcServiceException {
	private static final long serialVersionUID = 7052167350176331524L;

	public MultiDataObjectUnsupportedException(Object dataValue) {
		// Example: a BigDecimal 1.5 gives "1.5(class java.math.BigDecimal)". The value must be
		// non-null.
		super(BizStatusCode.unsupportedDataType, dataValue + "(" + dataValue.getClass() + ")");
	}
}
