/*
 * Exposes calculation inputs: contract id, one parameter, and multi-valued string properties.
 */
package org.brivobex.modelcalc;

import java.util.Map;

public interface CalcOptions {

    String getContractId();

    String getParameter();

    Map<String, String[]> getProperties();
}
