/*
 * Signals a calculation failure carrying the not-found-query-content business status and a
 * caller-supplied message.
 */
package org.brivobex.modelcalc.core.eds;

import org.brivobex.modelcalc.core.BizStatus;
import org.brivobex.modelcalc.core.CalculationException;

public class EdsQueryContentNotFoundException extends CalculationException {

	EdsQueryContentNotFoundException(String message) {
		super(BizStatus.notFoundEdsQueryContent, message);
	}
}
