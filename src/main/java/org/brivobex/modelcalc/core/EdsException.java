/*
 * Wraps a failed EDS call with status edsError (2000).
 */
package org.brivobex.modelcalc.core;

public class EdsException extends CalculationException {
    public EdsException(Throwable cause) {
        super(BizStatus.edsError, cause);
    }
}
