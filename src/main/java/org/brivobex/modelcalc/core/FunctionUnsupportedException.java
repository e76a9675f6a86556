/*
 * Signals an unsupported function: status 1001, no message.
 */
package org.brivobex.modelcalc.core;

public class FunctionUnsupportedException extends CalculationException {

    public FunctionUnsupportedException() {
        super(BizStatus.unsupportedFunction, (String) null);
    }

}
