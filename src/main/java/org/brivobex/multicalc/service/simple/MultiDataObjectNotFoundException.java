/*
 * Signals, with status notFoundDataValue and a fixed message, that no input value was given;
 * createObject throws it before any type lookup.
 */
package org.brivobex.multicalc.service.simple;

import org.brivobex.multicalc.service.BizStatusCode;
import org.brivobex.multicalc.service.MultiCalcServiceException;

/**
 * 多方计算数据不存在异常；thrown for a null input value.
 */
public class MultiDataObjectNotFoundException extends MultiCalcServiceException {
	private static final long serialVersionUID = 2873020436127461559L;

	public MultiDataObjectNotFoundException() {
		super(BizStatusCode.notFoundDataValue, "multi data object is required .");
	}
}
