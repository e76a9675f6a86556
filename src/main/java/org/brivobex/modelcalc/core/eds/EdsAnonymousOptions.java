package org.brivobex.modelcalc.core.eds;

/**
 * 存储EDS列表匿名查询参数的接口，结合该接口可以帮助建立存储回话信息的数据上下文。
 * @see EdsStringArrayDataContextBuilder
 *
 */
public interface EdsAnonymousOptions extends EdsOptions {

  /**
   * 获取数据列表的匿名查询类型。
   */
  String getType();
  
  /**
   * 获取数据列表。
   */
  String[] getKeys();
  
  /**
   * 获取期望的数量。
   */
  int getExpectQuantity();
  
}
