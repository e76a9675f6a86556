package org.brivobex.multicalc.core;

/**
 * This uses the default innerError status, code 1000, not duplicateMultiCalculationType.
 */
public class MultiCalculationTypeDuplicateException extends MultiCalculationException {

    public MultiCalculationTypeDuplicateException(String message) {
        super(message);
    }
}
