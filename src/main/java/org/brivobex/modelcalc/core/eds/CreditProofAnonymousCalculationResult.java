/*
 * Holds the signed credit-proof wrapper produced by the anonymous calculation and returns it
 * unchanged from getData.
 */
package org.brivobex.modelcalc.core.eds;

import org.brivobex.core.credit.CreditProofWrap;
import org.brivobex.modelcalc.CalcResult;

public class CreditProofAnonymousCalculationResult implements CalcResult {
  
  private CreditProofWrap proof;
  
  public CreditProofAnonymousCalculationResult(CreditProofWrap proof) {
    this.proof = proof;
  }

  @Override
  public Object getData() {
    return proof;
  }

}
