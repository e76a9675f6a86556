/*
 * Query options for an exact credit-proof lookup: the contract address and the proofs to fetch.
 */
package org.brivobex.modelcalc.core.eds;

public interface CreditProofSimpleOptions extends EdsOptions {
  
  String getContractAddress();
  
  /**
   * 获取履约能力证明列表。
   */
  String[] getProofs();
  


}
