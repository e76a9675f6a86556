/*
 * Signals a data protocol with no registered resolver; MultiCalcDataResolver.getResolver throws it
 * with the protocol's name as message, while the string constructor takes any message.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.MultiCalcException;

public class MultiCalcDataProtocolUnSupportedException extends MultiCalcException {

    private static final long serialVersionUID = 6400999256859371699L;


    public MultiCalcDataProtocolUnSupportedException(String message) {
        super(message);
    }

    public MultiCalcDataProtocolUnSupportedException(MultiCalcDataProtocol protocol) {
        super(protocol.getName());
    }

}
