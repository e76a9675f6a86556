/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureSchemaName code together
 * with the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureSchemaNameNotFoundException extends EosInnerException {
    public EosDataStructureSchemaNameNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureSchemaName, message);
    }
}
