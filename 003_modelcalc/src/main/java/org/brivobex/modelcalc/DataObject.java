package org.brivobex.modelcalc;

/**
 * <tt>DataObject</tt> is interface that should implements dynamic data carrier .
 * <p>
 * 动态数据内容请使用自定义类实现此接口 .
 */

public interface DataObject {

}
