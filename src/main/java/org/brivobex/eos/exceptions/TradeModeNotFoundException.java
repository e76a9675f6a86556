/*
 * Raises an EosInnerException with BizStatus.notFoundTradeMode and a message of mode and quantity
 * joined by a slash, so 2 and 10 give "2/10".
 */
package org.brivobex.eos.exceptions;

import org.brivobex.eos.BizStatus;
import org.brivobex.eos.EosInnerException;

public class TradeModeNotFoundException extends EosInnerException {
    public TradeModeNotFoundException(byte mode, int quantity) {
        super(BizStatus.notFoundTradeMode, mode + "/" + quantity);
    }
}
