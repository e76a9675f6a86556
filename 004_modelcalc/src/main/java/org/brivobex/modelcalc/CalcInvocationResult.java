/*
 * Calculation outcome contract; getData defaults to getResult, sharing its exceptions.
 */
package org.brivobex.modelcalc;

public interface CalcInvocationResult {
    CalcResult getResult() throws CalcSchemaException;

    default Object getData() throws CalcSchemaException {
        return getResult();
    }
}
