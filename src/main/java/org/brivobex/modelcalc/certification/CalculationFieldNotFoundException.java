/*
 * Exception for a missing calculation field, always tagged with status 1002 and the given message.
 */
package org.brivobex.modelcalc.certification;

public class CalculationFieldNotFoundException extends CertificationException {
	public CalculationFieldNotFoundException(String message) {
		super(BizStatusCode.notFoundCalculationField, message);
	}
}
