/*
 * Thrown when a calculation type is null or empty, and carries status code 1001.
 */
package org.brivobex.multicalc.core;

public class MultiCalculationTypeNotFoundException extends MultiCalculationException {

    public MultiCalculationTypeNotFoundException(String message) {
        super(BizStatusCode.notFoundMultiCalculationType, message);
    }
}
