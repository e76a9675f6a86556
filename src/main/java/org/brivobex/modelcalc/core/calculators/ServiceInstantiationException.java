/*
 * Wraps any failure while resolving or constructing a service class, with status
 * failedToInstanceService (1004) and the cause kept.
 */
package org.brivobex.modelcalc.core.calculators;

import org.brivobex.modelcalc.core.BizStatus;
import org.brivobex.modelcalc.core.CalculationException;

public class ServiceInstantiationException extends CalculationException {

    public ServiceInstantiationException(Throwable cause) {
        super(BizStatus.failedToInstanceService, cause);
    }
}
