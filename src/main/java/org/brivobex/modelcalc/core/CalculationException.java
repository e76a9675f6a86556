/*
 * Base exception for calculation failures. Constructors without a status default to innerError
 * (1000); the others pass the given status and message or cause to BizException.
 */
package org.brivobex.modelcalc.core;

import org.brivobex.core.BizException;

public class CalculationException extends BizException {

    public CalculationException() {
        this(BizStatus.innerError, (String) null);
    }

    public CalculationException(String message) {
        this(BizStatus.innerError, message);
    }

    public CalculationException(Throwable cause) {
        this(BizStatus.innerError, cause);
    }

    public CalculationException(org.brivobex.core.BizStatus status, String message) {
        super(status, message);
    }

    public CalculationException(org.brivobex.core.BizStatus status, Throwable cause) {
        super(status, cause);
    }

    /**
     * Returns the fixed type string "201" for this class and every subclass that does not override
     * it.
     */
    protected String supportBizType() {
        return "201";
    }
}
