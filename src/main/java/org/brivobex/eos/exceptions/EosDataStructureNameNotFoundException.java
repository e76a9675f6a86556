/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureName code together with
 * the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureNameNotFoundException extends EosInnerException {
    public EosDataStructureNameNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureName, message);
    }
}
