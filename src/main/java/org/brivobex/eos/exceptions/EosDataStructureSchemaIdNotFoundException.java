/*
 * Raises an EosInnerException carrying the BizStatus.notFoundDataStructureSchemaId code together
 * with the caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataStructureSchemaIdNotFoundException extends EosInnerException {
    public EosDataStructureSchemaIdNotFoundException(String message) {
        super(BizStatus.notFoundDataStructureSchemaId, message);
    }
}
