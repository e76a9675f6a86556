/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureCnName code together
 * with the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureCnNameNotFoundException extends EosInnerException {
    public EosDataStructureCnNameNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureCnName, message);
    }
}
