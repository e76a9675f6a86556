/*
 * Value object for data returned by EDS, labelled with its table and schema names.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.Objects;

import org.brivobex.core.BizConstant;

/**
 * 保存eds返回的数据的值对象。
 */
final class EdsDataSet {

  public String tableName;
  
  public String schemaName;
  
  public String[] data;
  
  
  /**
   * A null data array reads as the shared empty array; the name accessors return their fields as
   * stored, null included.
   */
  String[] ensureData() {
    if (Objects.isNull(data)) {
      return BizConstant.emptyStringArray;
    }
    return data;
  }
  
  String ensureTableName() {
    return tableName;
  }
  
  String ensureSchemaName() {
    return schemaName;
  }

}
