/*
 * Exception built without arguments; its single constructor always sets the message to
 * Constants.msgMultiCalcNetworkServicesUnavailable.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.Constants;
import org.brivobex.multicalc.MultiCalcException;

public class MultiCalcNetworkServicesUnavailableException extends MultiCalcException {

    private static final long serialVersionUID = 6516422978274596206L;

    public MultiCalcNetworkServicesUnavailableException() {
        super(Constants.msgMultiCalcNetworkServicesUnavailable);
    }

}
