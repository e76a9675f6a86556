/*
 * Holds either a result or an error; getResult rethrows the stored error, so callers see failures
 * only when they read the result.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

public final class ModelCalcInvocationResult implements CalcInvocationResult {
    private final CalcResult result;
    private final CalcSchemaException error;

    private ModelCalcInvocationResult(CalcResult result, CalcSchemaException error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public CalcResult getResult() throws CalcSchemaException {
        if (Objects.nonNull(error)) {
            throw error;
        }
        return result;
    }

    public static ModelCalcInvocationResult newInstance(CalcResult result) {
        return new ModelCalcInvocationResult(
                result,
                null);
    }

    /**
     * Wraps any exception in a new CalcSchemaException, including one already of that type.
     */
    public static ModelCalcInvocationResult newInstance(Exception error) {
        return new ModelCalcInvocationResult(
                null,
                new CalcSchemaException(error));
    }
}
