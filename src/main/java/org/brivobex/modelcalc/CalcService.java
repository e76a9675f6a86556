/*
 * A single entry point that turns a data context into a calculation result.
 */
package org.brivobex.modelcalc;

public interface CalcService {

    CalcResult calc(DataContext data);
    
}
