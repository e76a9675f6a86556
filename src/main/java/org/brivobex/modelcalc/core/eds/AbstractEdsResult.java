/*
 * Carries the code, message and payload of a parsed EDS reply in public fields, returned unchanged
 * by the EdsResult getters.
 */
package org.brivobex.modelcalc.core.eds;

abstract class AbstractEdsResult<D> implements EdsResult<D> {
    public String code;

    public String message;

    public D data;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public D getData() {
        return data;
    }
}
