/*
 * Thrown when a null initializer is registered, and carries status code 1002.
 */
package org.brivobex.multicalc.core;

public class MultiCalculationInitializerNotFoundException extends MultiCalculationException {

    public MultiCalculationInitializerNotFoundException(String message) {
        super(BizStatusCode.notFoundMultiCalculationInitializer, message);
    }
}
