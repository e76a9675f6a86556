/*
 * Single entry point turning a DataContext into a CalcResult.
 */
package org.brivobex.modelcalc;

public interface CalcResolver {

    CalcResult calc(DataContext ctx);
}
