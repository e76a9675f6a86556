/*
 * Thrown when an initializer fails to produce a resolver. It carries status code 1005 with either
 * a message or the wrapped cause.
 */
package org.brivobex.multicalc.core;

public class MultiCalculationInstantiationException extends MultiCalculationException {

    public MultiCalculationInstantiationException(String message) {
        super(BizStatusCode.failToInstanceMultiCalculation, message);
    }

    public MultiCalculationInstantiationException(Throwable cause) {
        super(BizStatusCode.failToInstanceMultiCalculation, cause);
    }
}
