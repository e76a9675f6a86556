/*
 * Converts a calculation result and its context into an array of storable data wrappers.
 */
package org.brivobex.modelcalc;

public interface StorageService {

    StorageDataWrap[] wrap(CalcResult calcResult, CalcContext calcContext);
    
}
