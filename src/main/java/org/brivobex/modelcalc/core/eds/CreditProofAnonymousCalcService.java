/*
 * Turns EDS proof records into an anonymous credit proof and signs it. calc reads the first
 * EdsCreditProofInfo array from the context stream. resolveCreditProof keeps each record whose
 * md5, hashed with the requested factor, reproduces requestedProof. For each match it derives a
 * dynamic proof and an AES token tied to the current millisecond timestamp. The resulting
 * AnonymousCreditProof is serialised to JSON, signed with privateKey through signatureFunc, and
 * returned together with its signature.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;

import org.brivobex.core.credit.AnonymousCreditProof;
import org.brivobex.core.credit.AnonymousCreditProofObject;
import org.brivobex.core.credit.CreditProofProviderProofsContext;
import org.brivobex.core.credit.CreditProofProviderProofsContextObject;
import org.brivobex.core.credit.CreditProofWrapObject;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.utils.CryptoUtils;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.EncryptUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.ProduceHashUtil;

public class CreditProofAnonymousCalcService implements CalcService {
  
  private String requestedProof;  // 被请求的履约能力证明
  private long requestedProofFactor;  // 被请求的履约能力证明因子
  private String privateKey;  // 签名使用的私钥
  
  /**
   * Signing goes through this function field instead of a direct call; by default it delegates to
   * doSignature with the proof and privateKey.
   */
  private BiFunction<AnonymousCreditProof, String, String> signatureFunc = this::doSignature;
  
  /**
   * Encrypts each matched record's (static proof, dynamic factor, timestamp) triple into its
   * token, using the default AES key from EncryptUtils.
   */
  private DataParser<FactorKeyTimestamp, String> tripleToTokenParser = 
      new AesTokenParser(EncryptUtils.getAesDefaultKey());
  
  
  public CreditProofAnonymousCalcService(
      String requestedProof, long requestedProofFactor, String privateKey) {
    this.requestedProof = requestedProof;
    this.requestedProofFactor = requestedProofFactor;
    this.privateKey = privateKey;
  }

  @Override
  public CalcResult calc(DataContext context) {
    
    // Unchecked cast: nothing checks the element type here, so a context holding other data only
    // fails later, when elements are used as EdsCreditProofInfo arrays.
    DataContext<EdsCreditProofInfo[]> ctx = (DataContext<EdsCreditProofInfo[]>)context;
    
    DataWrap<EdsCreditProofInfo[]> wrappedData = ctx.stream().first();
    // An empty stream is rejected, so a result is never built without input records.
    if (wrappedData == null) {
      throw new RuntimeException("wrapped data 为空");
    }
    
    EdsCreditProofInfo[] proofCtxs = wrappedData.getData().first();
    // A wrap with no array fails here with NullPointerException, before any hashing.
    Objects.requireNonNull(proofCtxs);
    
    resolveCreditProof(proofCtxs);
    
    DataStream<DataWrap<EdsCreditProofInfo[]>> stream = context.stream();
    EdsCreditProofInfo[] edsData = stream.first().getData().first();
    // The proof that is signed and returned is the one built here; its dynamic factor and
    // timestamp come from the clock during this call.
    AnonymousCreditProof creditProof = resolveCreditProof(edsData);
    
    // The signature is computed over the JSON form of exactly this proof, so the proof must not
    // change after this point.
    String signature = signatureFunc.apply(creditProof, privateKey);
    
    return new CreditProofAnonymousCalculationResult(new CreditProofWrapObject(creditProof, signature));
    
  }
  
  /**
   * An empty array still yields a proof, with zero matched contexts but carrying the timestamp and
   * the requested proof. Any hashing or encryption failure is rethrown wrapped in
   * RuntimeException.
   */
  private AnonymousCreditProof resolveCreditProof(EdsCreditProofInfo[] proofCtxs) {
    
    try {
      
      String requestProof = this.requestedProof;
      // The factor is turned into decimal text before hashing; for example, 42 becomes "42".
      String requestFactor = this.requestedProofFactor + "";
      
      // 动态因子使用的时间戳
      long timestamp = DateUtils.unixMill();
      // The dynamic factor and the returned timestamp are the same millisecond value. Every
      // matched record's dynamicProof is therefore randomHash(md5, that value as text).
      long dynamicFactor = timestamp;
      
      // 用于反馈的时间戳
      long returningTimestamp = timestamp;
      
      List<CreditProofProviderProofsContext> matchedProofs = new ArrayList<>();
      
      // 逐个比对
      for (EdsCreditProofInfo p : proofCtxs) {
        
        String md5 = p.getMd5();
        // Each record's md5 is hashed with the caller's factor. A record is kept only when the
        // result equals requestedProof. Several records can match, and each match is kept in input
        // order.
        String triedProof = ProduceHashUtil.randomHash(md5, requestFactor);
        
        // 尝试匹配
        if (Objects.equals(triedProof, requestProof)) {
          
          String staticProof = p.getProof();
          long staticFactor = p.getFactor();

          String dynamicProof = ProduceHashUtil.randomHash(md5, dynamicFactor + "");
          // The token encrypts the static proof, not the md5, together with the shared dynamic
          // factor and timestamp.
          String token = tripleToTokenParser.parse(new FactorKeyTimestamp(staticProof, dynamicFactor, timestamp));
          
          // The stored upload time and the static factor are carried over unchanged from the EDS
          // record.
          matchedProofs.add(new CreditProofProviderProofsContextObject(
              md5, staticProof, staticFactor, dynamicProof, token, p.getUploadedTimestamp()));
          
          
        }
        
      }
      
      // The dynamic factor, the timestamp and the requested proof are passed through so the signed
      // JSON contains everything needed to recompute each dynamic proof.
      return new AnonymousCreditProofObject(
        dynamicFactor,
        matchedProofs.toArray(new CreditProofProviderProofsContext[0]),
        returningTimestamp,
        requestProof
      );
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    
  }
  
  /**
   * Fails with NullPointerException on a null proof. JSON or signature errors become
   * RuntimeException, with the cause kept.
   */
  private String doSignature(AnonymousCreditProof proof, String privateKey) {
	  
    Objects.requireNonNull(proof);
    
    try {
      String json = JsonUtils.toString(proof);
      System.out.println(json);
      return CryptoUtils.doEosSignature(json, privateKey);
    }
    catch (Exception ex) {
      throw new RuntimeException("签名失败", ex);
    }
    
  }
  
  /**
   * Turns a FactorKeyTimestamp into an AES-encrypted JSON string. A null input fails fast, and
   * encryption errors are wrapped in RuntimeException.
   */
  private final class AesTokenParser implements DataParser<FactorKeyTimestamp, String> {
    private String aesKey;
    public AesTokenParser(String aesKey) {
      this.aesKey = aesKey;
    }
    @Override
    public String parse(FactorKeyTimestamp data) {
      Objects.requireNonNull(data);
      try {
        String json = JsonUtils.toString(data);
        return EncryptUtils.aesEncryption(json, aesKey);
      }
      catch (Exception cause) {
        throw new RuntimeException(cause);
      }
    }
    @Override
    public Class<String> getDataType() {
      return String.class;
    }
    
  }


}
