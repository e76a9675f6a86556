/*
 * Interface mapping an input field to an output field.
 */
package org.brivobex.multicalc;

/**
 * parameter of multiparty calculation
 */
public interface MultiCalculationParameter {
    String getInputField();

    String getOutputField();

    /**
     * Implementations that do not override this get "sum".
     */
    default String getExpr(){
        return "sum";
    }
}
