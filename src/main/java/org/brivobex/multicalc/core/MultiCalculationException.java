/*
 * Base exception for multi-calculation errors. It carries a BizStatus and reports the business
 * type "202".
 */
package org.brivobex.multicalc.core;

import org.brivobex.core.BizException;
import org.brivobex.core.BizStatus;

/**
 * MultiCalculation errors
 */
public class MultiCalculationException extends BizException {

    /**
     * The constructors that take no status fall back to innerError, code 1000.
     */
    public MultiCalculationException(String message) {
        this(BizStatusCode.innerError, message);
    }

    public MultiCalculationException(Throwable cause) {
        this(BizStatusCode.innerError, cause);
    }

    public MultiCalculationException(BizStatus status, String message) {
        super(status, message);
    }

    public MultiCalculationException(BizStatus status, Throwable cause) {
        super(status, cause);
    }

    /**
     * Declared final, so every subclass reports the same business type.
     */
    @Override
    protected final String supportBizType() {
        return "202";
    }
}
