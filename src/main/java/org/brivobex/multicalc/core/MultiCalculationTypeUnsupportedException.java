/*
 * Thrown when no initializer is registered for a calculation type, and carries status code 1004.
 */
package org.brivobex.multicalc.core;

public class MultiCalculationTypeUnsupportedException extends MultiCalculationException {

    public MultiCalculationTypeUnsupportedException(String message) {
        super(BizStatusCode.unsupportedMultiCalculationType, message);
    }
}
