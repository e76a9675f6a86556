/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureId code together with
 * the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureIdNotFoundException extends EosInnerException {
    public EosDataStructureIdNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureId, message);
    }
}
