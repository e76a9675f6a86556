package org.brivobex.multicalc;

/**
 * result of multi party calc resolver
 */
public interface MultiCalculationResult {
    /**
     * Typed as Object, so callers must know the concrete result type.
     */
    Object getResult();
}
