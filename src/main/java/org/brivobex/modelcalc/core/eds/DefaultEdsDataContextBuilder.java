/*
 * Builds one EDS query per requested data structure. The options' structures are filtered to drop
 * nulls and duplicates. For each remaining structure, a QueryContent is built with the contract
 * id, the schema and table names, and the options' query string parsed as a JSON map. Each
 * QueryContent is then serialised to JSON. resolveParameter passes the raw query string through
 * unchanged.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.BizConstant;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.utils.JsonUtils;

/**
 * 
 * 默认数据集构建器，支持多个请求的数据集。
 *
 */
public class DefaultEdsDataContextBuilder extends EdsResultSetDataContextBuilder<EdsDataSetOptions> {
  
  public DefaultEdsDataContextBuilder(EdsDataSetOptions options) {
    super(options);
  }

  @Override
  protected String[] resolveQueryString(EdsCalcContext context) {

    // 获取参数
    EdsDataSetOptions opt = (EdsDataSetOptions) context.getOptions();
    if (Objects.isNull(opt)) {
      throw new EdsQueryContentNotFoundException(getClass().getName());
    }
    
    // 获取数据集
    DataStructure[] sets = opt.getStructures();
    if (Objects.isNull(sets)) {
      // Null structures produce the shared empty array, so no query is issued.
      return BizConstant.emptyStringArray;
    }
    
    // Duplicates are removed using DataStructure equality. For example, [a, null, a, b] yields two
    // query strings, for a and b, in that order.
    return Arrays.stream(sets)
        .filter(Objects::nonNull)
        .distinct()
        .map(s -> new QueryContent(s, opt))
        .map(QueryContent::toString)
        .toArray(String[]::new);
    
  }

  @Override
  protected String resolveParameter(EdsDataSetOptions options) {
    return options.getQueryString();
  }
  
  /**
   * 查询信息类
   */
  private final class QueryContent {
    @SuppressWarnings("rawtypes")
    QueryContent(DataStructure structure, EdsDataSetOptions options) {
      this.contractId = options.getContractId();
      this.schemaName = structure.getSchemaName();
      this.schemaCnName = structure.getSchemaCnName();
      this.tableName = structure.getName();
      this.tableCnName = structure.getCnName();
      try {
        // The query string is parsed again for each structure. Invalid JSON therefore fails on the
        // first structure with CalculationException, and no queries are returned.
        this.params = JsonUtils.toObject(options.getQueryString(), Map.class);
      }
      catch (Exception cause) {
        throw new CalculationException(cause);
      }
    }
    public String contractId; //contractId
    public String schemaName; //方案名
    public String schemaCnName; //方案中文名
    public String tableName; //表名
    public String tableCnName; //表中文名
    public Map params;
    
    @Override
    public String toString() {
      try {
        // The public fields become JSON keys: contractId, schemaName, schemaCnName, tableName,
        // tableCnName and params.
        return JsonUtils.toString(this);
      }
      catch (Exception cause) {
        throw new CalculationException(cause);
      }
    }
    
  }

 

}
