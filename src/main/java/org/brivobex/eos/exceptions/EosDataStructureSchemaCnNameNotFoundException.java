/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureSchemaCnName code
 * together with the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureSchemaCnNameNotFoundException extends EosInnerException {
    public EosDataStructureSchemaCnNameNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureSchemaCnName, message);
    }
}
