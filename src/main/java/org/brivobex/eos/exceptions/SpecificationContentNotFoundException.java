/*
 * Raises an EosInnerException carrying the BizStatus.notFoundSpecificationContent code together
 * with the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class SpecificationContentNotFoundException extends EosInnerException {
    public SpecificationContentNotFoundException(String message) {
        super(BizStatus.notFoundSpecificationContent, message);
    }
}
