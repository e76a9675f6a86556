/*
 * Signs the credit-proof records returned by the simple query. calc takes the first record array
 * from the context. If the stream has no wrap, or the wrap has no data stream, it uses an empty
 * array instead. The array is serialised to JSON and signed with privateKey, and the array and
 * signature are returned together in a CreditProofAccurateDataWrap.
 */
package org.brivobex.modelcalc.core.eds;

import org.brivobex.core.credit.CreditProofAccurateDataWrap;
import org.brivobex.core.credit.CreditProofEdsAccurateData;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.utils.CryptoUtils;
import org.brivobex.utils.JsonUtils;

public class CreditProofSimpleQueryCalcService implements CalcService {
  
  private String privateKey;
  
  public CreditProofSimpleQueryCalcService(String privateKey) {
    this.privateKey = privateKey;
  }

  @Override
  public CalcResult calc(DataContext context) {
    
    DataContext<CreditProofEdsAccurateData[]> ctx = 
        (DataContext<CreditProofEdsAccurateData[]>)context;
    DataWrap<CreditProofEdsAccurateData[]> dataWrap = ctx.stream().first();
    
    // When the wrap or its inner stream is missing, the result is a signed empty array rather than
    // an exception.
    CreditProofEdsAccurateData[] data = null;
    if (dataWrap == null) {
      data = new CreditProofEdsAccurateData[0];
    }
    else {
      DataStream<CreditProofEdsAccurateData[]> dataStream = dataWrap.getData();
      if (dataStream == null) {
        data = new CreditProofEdsAccurateData[0];
      }
      else {
        data = dataStream.first();
      }
    }
    
    // The signature covers the JSON of exactly the array placed in the result, so the two must
    // stay paired.
    String signature = CryptoUtils.doEosSignature(toJsonString(data), privateKey);
    
    CreditProofAccurateDataWrap wrap = new CreditProofAccurateDataWrap(data, signature);
    
    return new CreditProofSimpleQueryCalcResult(wrap);
  }
  
  private String toJsonString(CreditProofEdsAccurateData[] data) {
    try {
      return JsonUtils.toString(data);
    }
    catch (Exception ex) {
      // Serialisation errors surface as RuntimeException, with the cause attached.
      throw new RuntimeException("序列化为json失败", ex);
    }
  }
  
  
  /**
   * Carries the signed wrapper as the calculation result and returns it unchanged from getData.
   */
  private class CreditProofSimpleQueryCalcResult implements CalcResult {
    
    private Object data; 
    
    public CreditProofSimpleQueryCalcResult(CreditProofAccurateDataWrap data) {
      this.data = data;
    }
    
    @Override
    public Object getData() {
      return this.data;
    }
    
  }
  

}
