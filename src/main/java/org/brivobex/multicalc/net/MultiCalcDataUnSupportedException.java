/*
 * Thrown by MultiCalcDataResolver.resolveData when no resolver accepts the text, with the text
 * itself as message; its error code is the superclass's.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.MultiCalcException;

public class MultiCalcDataUnSupportedException extends MultiCalcException {

    private static final long serialVersionUID = 630266016408826768L;


    public MultiCalcDataUnSupportedException(String message) {
        super(message);
    }


    @Override
    protected int errorCode() {
        return super.errorCode();
    }

}
