/*
 * Raised when a calculation field has no value, whether absent from the parameter map or null;
 * carries status 1003.
 */
package org.brivobex.modelcalc.certification.arguments;

import org.brivobex.modelcalc.certification.BizStatusCode;
import org.brivobex.modelcalc.certification.CertificationException;

public class ArgumentValueNotFoundException extends CertificationException{
	public ArgumentValueNotFoundException(String message) {
		super(BizStatusCode.notFoundCalculationFieldValue, message);
	}
}
