/*
 * The context seen by EDS builders: it gives access to the stored options and the EDS request URL.
 */
package org.brivobex.modelcalc.core.eds;

import org.brivobex.modelcalc.CalcContext;

interface EdsCalcContext extends CalcContext {
  
  /**
   * 获取上下文存储的选项
   */
  EdsOptions getOptions();
  
  /**
   * 获取eds 的请求地址
   */
  String getUrl();
}
