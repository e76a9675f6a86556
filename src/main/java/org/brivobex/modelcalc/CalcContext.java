/*
 * Exposes the calculation's contract id, parameter string and user-agent attribute map.
 */
package org.brivobex.modelcalc;

import java.util.Map;

public interface CalcContext {

    String getContractId();
    
    String getParameter();
    
    Map<String, Object> getUserAgent();
    
}
