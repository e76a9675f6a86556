package org.brivobex.modelcalc.core.eds;

import java.util.Objects;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.utils.JsonUtils;

public class CreditProofAnonymousDataContextBuilder extends AbstractEdsDataContextBuilder<
    CreditProofAnonymousOptions, EdsCreditProofInfo[], EdsCreditProofInfo[]> {
  

  private final static Logger log = LoggerFactory.getLogger(
      CreditProofAnonymousDataContextBuilder.class);

  public CreditProofAnonymousDataContextBuilder(CreditProofAnonymousOptions options) {
    super(options);
  }
  
  @Override
  protected String resolveParameter(CreditProofAnonymousOptions options) {
    // Returns null: this builder supplies no separate parameter, because all criteria travel in
    // resolveQueryString.
    return null;
  }

  @Override
  protected String[] resolveQueryString(EdsCalcContext context) {

    // 获取参数
    CreditProofAnonymousOptions opt = (CreditProofAnonymousOptions) context.getOptions();
    // Missing options stop the build with EdsQueryContentNotFoundException, which names this
    // class.
    if (Objects.isNull(opt)) {
      throw new EdsQueryContentNotFoundException(getClass().getName());
    }
    
    try {
      QueryContent c = new QueryContent(opt);
      // Produces exactly one query string; serialisation errors are rethrown as
      // CalculationException.
      return new String[] { JsonUtils.toString(c) };
    }
    catch (Exception cause) {
      throw new CalculationException(cause);
    }
  }

  @Override
  protected DataWrap<EdsCreditProofInfo[]> wrap(EdsCreditProofInfo[] result, EdsCalcContext context) {
    return new DataArrayWrap<>(result);
  }

  @Override
  protected Class<? extends EdsResult<EdsCreditProofInfo[]>> getResultType() {
    // ApiResult fixes the generic parameter to EdsCreditProofInfo[], so a plain Class can name the
    // response type.
    return ApiResult.class;
  }

  @Override
  protected <D> DataParser<EdsCreditProofInfo[], D> defaultParser(Class<D> dataClass) {
    return null;
  }
  
  /**
   * 反序化Json时使用的结果类型
   */
  private final static class ApiResult extends AbstractEdsResult<EdsCreditProofInfo[]> {}
  
  /**
   * 查询条件
   */
  @Data
  private class QueryContent {
    private String contractAddress;
    private String[] md5Params;
    private int count;
    public QueryContent(CreditProofAnonymousOptions options) {
      this.contractAddress = options.getContractAddress();
      this.md5Params = options.getKeys();
      this.count = options.getObfuscationCount();
    }
  }
  
  
}
