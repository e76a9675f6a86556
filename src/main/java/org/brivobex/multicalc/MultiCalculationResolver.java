/*
 * Single-method interface that combines a CalcResult with a calculation context to produce a
 * MultiCalculationResult.
 */
package org.brivobex.multicalc;

import org.brivobex.modelcalc.CalcResult;

/**
 * Operator of multiparty calculation
 */
public interface MultiCalculationResolver {
    MultiCalculationResult resolve(CalcResult calcResult, MultiCalculationContext context);
}
