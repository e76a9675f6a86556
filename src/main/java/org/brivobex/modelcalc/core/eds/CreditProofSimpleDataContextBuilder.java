/*
 * Builds the EDS query for an exact credit-proof lookup. The contract address and proof list from
 * CreditProofSimpleOptions are serialised into one JSON query string. Responses are deserialised
 * through ApiResult into CreditProofEdsAccurateData arrays and wrapped whole. Asking this builder
 * for a default parser throws.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.Objects;

import lombok.Data;
import org.brivobex.core.credit.CreditProofEdsAccurateData;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.modelcalc.core.FunctionUnsupportedException;
import org.brivobex.utils.JsonUtils;

public class CreditProofSimpleDataContextBuilder extends AbstractEdsDataContextBuilder<
    CreditProofSimpleOptions, CreditProofEdsAccurateData[], CreditProofEdsAccurateData[]> {
  
  public CreditProofSimpleDataContextBuilder(CreditProofSimpleOptions options) {
    super(options);
  }
  
  @Override
  protected String resolveParameter(CreditProofSimpleOptions options) {
    // Returns null, because the contract address and proofs are sent only inside the query string.
    return null;
  }
  
  @Override
  protected String[] resolveQueryString(EdsCalcContext context) {
    
    // 获取参数
    CreditProofSimpleOptions opt = (CreditProofSimpleOptions) context.getOptions();
    // Absent options stop the build with EdsQueryContentNotFoundException, which carries this
    // class name.
    if (Objects.isNull(opt)) {
      throw new EdsQueryContentNotFoundException(getClass().getName());
    }
    
    try {
      QueryContent c = new QueryContent(opt);
      // Returns one JSON document per call; a serialisation failure is wrapped as
      // CalculationException.
      return new String[] { JsonUtils.toString(c) };
    } catch (Exception cause) {
      throw new CalculationException(cause);
    }
    
  }
  
  @Override
  protected DataWrap<CreditProofEdsAccurateData[]> wrap(
      CreditProofEdsAccurateData[] result, EdsCalcContext context) {
    return new DataArrayWrap<>(result);
  }

  @Override
  protected Class<? extends EdsResult<CreditProofEdsAccurateData[]>> getResultType() {
    return ApiResult.class;
  }
  
  @Override
  protected <D> DataParser<CreditProofEdsAccurateData[], D> defaultParser(Class<D> dataClass) {
    // Any request for a default parser fails with FunctionUnsupportedException, so callers must
    // supply their own parser.
    throw new FunctionUnsupportedException();
  }
  
  /**
   * 查询条件
   */
  @Data
  private final class QueryContent {
    private String contractAddress;
    private String[] proofs;
    /**
     * The JSON carries contractAddress and proofs under these names. The proofs array reference is
     * stored as is, so later changes to it show up in the query.
     */
    public QueryContent(CreditProofSimpleOptions options) {
      this.contractAddress = options.getContractAddress();
      this.proofs = options.getProofs();
    }
  }
  
  private static final class ApiResult extends 
      AbstractEdsResult<CreditProofEdsAccurateData[]> {}

}
