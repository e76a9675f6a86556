package org.brivobex.multicalc.core;

/**
 * Raised for a calculation type that is already registered, with status
 * duplicateMultiCalculationType, code 1003.
 */
public class MultiCalculationTypeDuplicateException extends MultiCalculationException {

    public MultiCalculationTypeDuplicateException(String message) {
        super(BizStatusCode.duplicateMultiCalculationType, message);
    }
}
