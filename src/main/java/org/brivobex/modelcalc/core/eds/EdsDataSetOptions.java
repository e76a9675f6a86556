/*
 * Options for EDS data-set queries: a raw query string and an int array of sets.
 */
package org.brivobex.modelcalc.core.eds;

/**
 * 存储EDS数据查询参数的接口，结合该接口可以帮助建立存储回话信息的数据上下文。
 * @see EdsDataContextBuilder
 */
public interface EdsDataSetOptions extends EdsOptions {
  
  String getQueryString();
  
  int[] getSets();

}
