/*
 * Builds a single JSON query for an anonymous EDS list lookup from EdsAnonymousOptions: the keys,
 * the query type, the expected quantity and the contract id. It supplies no separate parameter and
 * refuses to create a default parser.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.Objects;

import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.modelcalc.core.FunctionUnsupportedException;
import org.brivobex.utils.JsonUtils;

/**
 * 
 * EDS列表匿名查询上下文创建器。
 *
 */
public final class EdsAnonymousDataContextBuilder extends EdsStringArrayDataContextBuilder<EdsAnonymousOptions> {
  
  public EdsAnonymousDataContextBuilder(EdsAnonymousOptions options) {
    super(options);
  }

  @Override
  protected String[] resolveQueryString(EdsCalcContext context) {
    
    // 获取参数
    EdsAnonymousOptions opt = (EdsAnonymousOptions) context.getOptions();
    if (Objects.isNull(opt)) {
      // Missing options stop the build with EdsQueryContentNotFoundException, which names this
      // class.
      throw new EdsQueryContentNotFoundException(getClass().getName());
    }
    
    try {
      QueryContent c = new QueryContent(opt);
      // Returns exactly one query string; serialisation failures are wrapped as
      // CalculationException.
      return new String[] { JsonUtils.toString(c) };
    }
    catch (Exception cause) {
      throw new CalculationException(cause);
    }
    
  }
  
  @Override
  protected <D> DataParser<String[], D> defaultParser(Class<D> dataClass) {
    // Any request for a default parser fails with FunctionUnsupportedException.
    throw new FunctionUnsupportedException();
  }
  
  @Override
  protected String resolveParameter(EdsAnonymousOptions options) {
    return null;
  }
  
  private final class QueryContent {
    /**
     * The public fields serialise under their own names, so the keys go out as mdParams and the
     * expected quantity as count.
     */
    QueryContent(EdsAnonymousOptions options) {
      this.mdParams = options.getKeys();
      this.type = options.getType();
      this.count = options.getExpectQuantity();
      this.contractId = options.getContractId();
    }
    // 从外到内的配置
    public String[] mdParams;
    public String type;
    public int count;
    public String contractId;
  }
    
}
