/*
 * Exception for an unsupported data context type, tagged with status 1001.
 */
package org.brivobex.modelcalc.certification;

public class DataContextTypeException extends CertificationException {
	public DataContextTypeException(String message) {
		super(BizStatusCode.unsupportedDataContextType, message);
	}
}
