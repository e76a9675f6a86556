/*
 * Signals an unmatched result field name, carried as the message.
 */
package org.brivobex.modelcalc;

public class DataFieldUndefinedException extends RuntimeException {

    public DataFieldUndefinedException(String fieldName) {
        super(fieldName);
    }
}
