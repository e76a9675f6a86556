/*
 * Signals an argument value that a number mapper cannot convert, and tags it with the
 * unsupported-field-value business status code.
 */
package org.brivobex.modelcalc.certification.mappers;

import org.brivobex.modelcalc.certification.BizStatusCode;
import org.brivobex.modelcalc.certification.CertificationException;

public class ArgumentValueUnsupportedException extends CertificationException {

    public ArgumentValueUnsupportedException(String message) {
        super(BizStatusCode.unsupportedCalculationFieldValue, message);
    }
}
