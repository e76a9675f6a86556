/*
 * Signals a verification of a type a resolver cannot read; the second constructor uses the
 * verification's class as message, printed as "class " followed by its name.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.MultiCalcException;

public class MultiCalcDataVerificationUnSupportedException extends MultiCalcException {

    private static final long serialVersionUID = -8593135601273297052L;


    public MultiCalcDataVerificationUnSupportedException(String message) {
        super(message);
    }

    public MultiCalcDataVerificationUnSupportedException(MultiCalcDataVerification verification) {
        super(String.valueOf(verification.getClass()));
    }

}
