/*
 * Raises an EosInnerException carrying the BizStatus.notFoundContractInfo code together with the
 * caller's message, passed through unchanged.
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class EosDataContractInfoNotFoundException extends EosInnerException {
    public EosDataContractInfoNotFoundException(String message) {
        super(BizStatus.notFoundContractInfo, message);
    }
}
