package org.brivobex.multicalc.service.simple;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 多方计算数据实例化异常；the message is the value followed by its class in parentheses.
 */
public class MultiDataObjectInstantiationException extends MultiCalcServiceException {
	private static final long serialVersionUID = -4622870329744208174L;

	public MultiDataObjectInstantiationException(Object dataValue) {
		// Example: the Integer 5 gives "5(class java.lang.Integer)". The value must be non-null
		// because getClass is called on it.
		super(BizStatusCode.failToInstanceMultiData, dataValue + "(" + dataValue.getClass() + ")");
	}
}
