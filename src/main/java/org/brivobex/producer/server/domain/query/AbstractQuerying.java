/*
 * Template for a contract query. query checks the contract type and runs the preQuery hook. It
 * then builds a calculator builder and a data-context builder, passes both to the subclass's
 * doQuery, and hands the result or the caught exception to doneQuery. Because exceptions from
 * doQuery are caught, doneQuery always runs. By default doneQuery rethrows them, keeping a
 * BaseException as is and wrapping anything else.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Objects;

import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.calculators.ServiceResourceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.CalculationModelDigestNotFoundException;
import org.brivobex.producer.server.domain.exceptions.CalculationModelNotFoundException;
import org.brivobex.producer.server.domain.exceptions.CalculationModelUrlNotFoundException;
import org.brivobex.producer.server.domain.exceptions.DataContractUnsupportedException;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.exception.BaseException;

abstract class AbstractQuerying<Input extends BaseInput, Output extends QueryResult, Data>
    implements Querying<Input, Output> {
  @Override
  public final Output query(Input input, DataContract contract, PropertyConfig properties) {
    // The type check and preQuery run before the try, so their failures propagate directly and
    // doneQuery is skipped.
    this.checkQueryType(this.supportedContractType(), contract);

    this.preQuery(input, contract, properties);

    Exception error = null;
    Output result = null;
    try {
      result = this.doQuery(input, contract, properties);
    } catch (Exception e) {
      error = e;
    }
    return this.doneQuery(result, error, input, contract, properties);
  }

  /**
   * Override point that sees both the result and the error. An override that does not call super
   * returns normally even when doQuery failed.
   */
  protected Output doneQuery(Output result, Exception e, Input input, DataContract contract, PropertyConfig prop) {
    this.ensureThrow(e);
    return result;
  }

  /**
   * A BaseException is rethrown unchanged so its type survives. Any other Exception, checked or
   * not, becomes a ProducerServiceException with it as the cause.
   */
  private void ensureThrow(Exception e) {
    if (Objects.isNull(e)) {
      return;
    }
    if (e instanceof BaseException) {
      throw ((BaseException) e);
    }
    throw new ProducerServiceException(e);
  }

  /**
   * The calculator builder is built first, so a contract lacking a model, URL or digest fails
   * before getDataContextBuilder is ever called.
   */
  private Output doQuery(Input input, DataContract contract, PropertyConfig properties) {
    ServiceBuilder calcBuilder = this.getCalculatorBuilder(input, contract, properties);
    DataContextBuilder<Data> dataBuilder = this.getDataContextBuilder(input, contract, properties);
    return this.doQuery(calcBuilder, dataBuilder, input, contract, properties);
  }

  protected abstract Output doQuery(ServiceBuilder builder, DataContextBuilder<Data> dbuilder, Input input,
                                    DataContract contract, PropertyConfig properties);

  protected abstract DataContextBuilder<Data> getDataContextBuilder(Input input, DataContract contract,
                                                                    PropertyConfig properties);

  /**
   * Requires a calculation model carrying both a resource URL and a SHA-1. The URL is checked
   * first, and each missing piece throws its own exception carrying the contract code.
   */
  protected ServiceBuilder getCalculatorBuilder(Input input, DataContract contract, PropertyConfig properties) {
    CalculationModel model = contract.getCalculationModel();
    if (Objects.isNull(model)) {
      throw new CalculationModelNotFoundException(contract.getCode());
    }
    String res = this.getResourceUrl(model, contract);
    String sha1 = this.getResourceDigest(model, contract);
    return new ServiceResourceBuilder(res, sha1);
  }

  private String getResourceDigest(CalculationModel model, DataContract contract) {
    String sha1 = model.getResourceSha1();
    // A null, empty or whitespace-only value is rejected, and getResourceUrl applies the same
    // rule.
    if (StringUtils.isNullOrEmpty(sha1) || StringUtils.isNullOrWhitespace(sha1)) {
      throw new CalculationModelDigestNotFoundException(contract.getCode());
    }
    return sha1;
  }

  private String getResourceUrl(CalculationModel model, DataContract contract) {
    String url = model.getResourceUrl();
    if (StringUtils.isNullOrEmpty(url) || StringUtils.isNullOrWhitespace(url)) {
      throw new CalculationModelUrlNotFoundException(contract.getCode());
    }
    return url;
  }

  protected void preQuery(Input input, DataContract contract, PropertyConfig properties) {
  }

  /**
   * Bit test: every bit set in type must also be set in the contract's type. Example: type 2
   * against contract type 6 gives 2 & 6 = 2 and passes, while contract type 4 gives 0 and throws.
   */
  protected void checkQueryType(short type, DataContract contract) {
    if (type != (type & contract.getType())) {
      throw new DataContractUnsupportedException(contract.getCode());
    }
  }

  protected abstract short supportedContractType();
}
