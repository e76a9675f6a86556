/*
 * Query options for an anonymous credit-proof lookup: the contract address, the keys, and how many
 * random values to add.
 */
package org.brivobex.modelcalc.core.eds;

public interface CreditProofAnonymousOptions extends EdsOptions {
  
  /**
   * 获取合约地址。
   */
  String getContractAddress();
  
  /**
   * 获取数据列表。
   */
  String[] getKeys();
  
  /**
   * 获取期望添加的随机数的个数。
   */
  int getObfuscationCount();
  
  
}
