/*
 * Unchecked exception with an optional message and no further state or behavior.
 */
package org.brivobex.modelcalc;

public class DataTableUndefinedException extends RuntimeException {
    public DataTableUndefinedException() {
    }

    public DataTableUndefinedException(String message) {
        super(message);
    }
}
