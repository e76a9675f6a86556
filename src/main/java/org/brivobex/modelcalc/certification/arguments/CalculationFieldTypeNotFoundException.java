/*
 * Exception for a calculation field whose type cannot be found, carrying status 1003 and the given
 * message.
 */
package org.brivobex.modelcalc.certification.arguments;

import org.brivobex.modelcalc.certification.BizStatusCode;
import org.brivobex.modelcalc.certification.CertificationException;

public class CalculationFieldTypeNotFoundException extends CertificationException {
	public CalculationFieldTypeNotFoundException(String message) {
		super(BizStatusCode.notFoundCalculationFieldType, message);
	}
}
