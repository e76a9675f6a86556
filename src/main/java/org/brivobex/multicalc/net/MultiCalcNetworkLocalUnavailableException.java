/*
 * Exception built without arguments; its single constructor always sets the message to
 * Constants.msgMultiCalcNetworkLocalUnavailable.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.Constants;
import org.brivobex.multicalc.MultiCalcException;

public class MultiCalcNetworkLocalUnavailableException extends MultiCalcException {

    private static final long serialVersionUID = -1371703590638709547L;

    public MultiCalcNetworkLocalUnavailableException() {
        super(Constants.msgMultiCalcNetworkLocalUnavailable);
    }

}
