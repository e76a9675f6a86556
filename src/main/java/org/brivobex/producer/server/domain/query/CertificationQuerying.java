/*
 * Produces certification results by running the nested calculation query with an enriched data
 * context. resolveDataContext wraps the plain context in a CerContext that adds the contract, a
 * producer built from the configured account, and the contract's business parameters. It also adds
 * a certification repository and a signing function that uses the configured private key. After
 * the calculation, adviceInvoke casts the result to CertificationCalculationResult and exposes it
 * through QueryingResult.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

import org.brivobex.core.certification.CertificationParameter;
import org.brivobex.core.certification.CertificationRepository;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.extra.DataContractApiContext;
import org.brivobex.core.contract.extra.DataContractApiParameter;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.modelcalc.CalcContext;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.certification.CertificationCalculationResult;
import org.brivobex.modelcalc.certification.CertificationDataContext;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.domain.data.BlockChainDataRepository;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.producer.server.util.SpringUtils;

class CertificationQuerying extends CalculationQueryingAdvice<CertificationQueryingResult> {
  /**
   * getData returns only the certification data. The whole result stays available through
   * getCalculationResult.
   */
  private final class QueryingResult implements CertificationQueryingResult {
    private final CertificationCalculationResult result;

    QueryingResult(CertificationCalculationResult result) {
      this.result = result;
    }

    @Override
    public CalcResult getCalculationResult() {
      return this.result;
    }

    @Override
    public Object getData() {
      return result.getCertificationData();
    }
  }

  /**
   * Adapts an API parameter, with getValueType reading the parameter's type.
   */
  private final class CerParameter implements CertificationParameter {
    private final DataContractApiParameter parameter;

    CerParameter(DataContractApiParameter parameter) {
      this.parameter = parameter;
    }

    public String getName() {
      return this.parameter.getName();
    }

    public String getValueType() {
      return this.parameter.getType();
    }
  }

  /**
   * Stream and context calls go straight to the wrapped DataContext. The other values are fixed at
   * construction, except parameters and repository, which are resolved again on each call.
   */
  private final class CerContext implements CertificationDataContext<String> {
    private final DataContext<String> context;
    private final DataProducer producer;
    private final DataContract contract;
    private final Function<String, String> signatureFunc;

    CerContext(DataContext<String> context, DataProducer producer, DataContract contract,
               Function<String, String> signatureFunc) {
      this.context = context;
      this.producer = producer;
      this.contract = contract;
      this.signatureFunc = signatureFunc;
    }

    public DataContract getContract() {
      return this.contract;
    }

    public DataProducer getProducer() {
      return this.producer;
    }

    public CertificationParameter[] getCalculationParameters() {
      return CertificationQuerying.this.resolveParameters(this.contract);
    }

    /**
     * Signs with the private key from the properties captured when this context was built.
     * Failures surface as ProducerServiceException.
     */
    public String signature(String plaintext) {
      return signatureFunc.apply(plaintext);
    }

    @Override
    public CalcContext getContext() {
      return this.context.getContext();
    }

    @Override
    public <D> DataStream<D> stream(String schema, String table, DataParser<String, D> dataParser) {
      return this.context.stream(schema, table, dataParser);
    }

    @Override
    public <D> DataStream<D> stream(String schema, String table, Class<D> dataType) {
      return this.context.stream(schema, table, dataType);
    }

    @Override
    public DataStream<DataWrap<String>> stream() {
      return this.context.stream();
    }

    @Override
    public <D> DataStream<DataWrap<D>> stream(Class<D> dataType) {
      return this.context.stream(dataType);
    }

    /**
     * Looks the bean up from Spring on every call.
     */
    public CertificationRepository getRepository() {
      return SpringUtils.getBean(CertificationRepository.class);
    }
  }

  /**
   * Returns null when the contract has no extra, no API context or no business parameters, and
   * otherwise drops null entries. Example: [a, null, b] yields two parameters, and an empty array
   * yields an empty array, not null.
   */
  private CertificationParameter[] resolveParameters(DataContract contract) {
    DataContractExt ext = contract.getExtra();
    if (Objects.isNull(ext)) {
      return null;
    }
    DataContractApiContext apiContext = ext.getApiContext();
    if (Objects.isNull(apiContext)) {
      return null;
    }
    DataContractApiParameter[] apiParameters = apiContext.getBizParameters();
    if (Objects.isNull(apiParameters)) {
      return null;
    }
    return Arrays.stream(apiParameters).filter(Objects::nonNull).map(CerParameter::new)
        .toArray(CerParameter[]::new);
  }

  /**
   * Called by the nested Query before calculating, so the producer's public key is looked up again
   * for every query.
   */
  @Override
  protected DataContext<String> resolveDataContext(DataContext<String> context,
                                                   QueryAdviceContext<SimpleInput> adviceContext) {
    PropertyConfig prop = adviceContext.getProperties();
    return new CerContext(context, this.getProducer(prop), adviceContext.getContract(),
        s -> this.doSignature(s, prop));
  }

  /**
   * The public key comes from the default BlockChainDataRepository for the configured account, and
   * the third Producer argument is left null.
   */
  private DataProducer getProducer(PropertyConfig properties) {
    String account = properties.getAccount();
    String pk = BlockChainDataRepository.defaultRepository().getPublicKey(account);
    return new DataProducer.Producer(account, pk, null);
  }

  /**
   * Signs a one-element array holding the plaintext. Any exception is wrapped in
   * ProducerServiceException, so the Function lambda can pass it on without declaring a checked
   * exception.
   */
  private String doSignature(String plaintext, PropertyConfig properties) {
    try {
      return SignatureUtil.sign(properties.getPrivateKey(), new String[]{plaintext});
    } catch (Exception e) {
      throw new ProducerServiceException(e);
    }
  }

  /**
   * Requires the model to have produced a CertificationCalculationResult; any other result type
   * fails the cast with ClassCastException. The data context and calculator are not used here.
   */
  @Override
  protected CertificationQueryingResult adviceInvoke(CalculationQueryResult result, DataContext<String> dataContext,
                                                     ServiceBuilder calculator, SimpleInput input,
                                                     DataContract contract, PropertyConfig properties) {
    CertificationCalculationResult rst = (CertificationCalculationResult) result.getCalculationResult();
    return new QueryingResult(rst);
  }
}
