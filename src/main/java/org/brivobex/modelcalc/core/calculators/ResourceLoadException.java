/*
 * Wraps any failure while loading the model resource, with status resourceLoadFailed (1003) and
 * the original cause kept.
 */
package org.brivobex.modelcalc.core.calculators;

import org.brivobex.modelcalc.core.BizStatus;
import org.brivobex.modelcalc.core.CalculationException;

public class ResourceLoadException extends CalculationException {
    public ResourceLoadException(Throwable cause) {
        super(BizStatus.resourceLoadFailed, cause);
    }
}
