/*
 * Routes the subclass's query through a QueryAdvice instead of calling it directly. The final
 * doQuery wraps input, contract, properties and a callback to the three-argument doQuery in an
 * AdviceContext. It hands that context to the advice from getQueryAdvice and returns whatever
 * output the context holds afterwards. The default advice is TransactionAdvice, which requires a
 * transaction id and takes its mode from the input.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Objects;
import java.util.function.Function;

import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdvice;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.domain.advice.SubmissionQueryAdvice;
import org.brivobex.producer.server.domain.exceptions.TransactionIdUndefinedException;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.utils.StringUtils;

abstract class AdviceQuerying<Input extends BaseInput, Output extends QueryResult, Data>
    extends AbstractQuerying<Input, Output, Data> {
  /**
   * Supplies SubmissionQueryAdvice with the transaction id and mode. An id that is null or empty
   * throws TransactionIdUndefinedException.
   */
  private final class TransactionAdvice extends SubmissionQueryAdvice<Input> {
    @Override
    protected String ensureTransactionId(Input input, DataContract contract, PropertyConfig prop) {
      String transactionId = input.getTransactionId();
      if (StringUtils.isNullOrEmpty(transactionId)) {
        throw new TransactionIdUndefinedException();
      }
      return transactionId;
    }

    @Override
    protected byte resolveMode(Input input, DataContract contract, PropertyConfig properties) {
      return AdviceQuerying.this.getTransactionMode(input, contract, properties);
    }
  }

  /**
   * Carries one query's arguments to the advice. output stays null until invoke runs, so if the
   * advice never calls invoke, doQuery returns null.
   */
  private final class AdviceContext implements QueryAdviceContext<Input> {
    private final Input input;
    private final DataContract contract;
    private final PropertyConfig properties;
    private final Function<AdviceQuerying<Input, Output, Data>.AdviceContext, Output> outputSupplier;
    private Output output;

    AdviceContext(Input input, DataContract contract, PropertyConfig properties,
        Function<AdviceQuerying<Input, Output, Data>.AdviceContext, Output> supplier) {
      this.input = input;
      this.contract = contract;
      this.properties = properties;
      this.outputSupplier = supplier;
    }

    Output getOutput() {
      return output;
    }

    @Override
    public Input getInput() {
      return this.input;
    }

    @Override
    public DataContract getContract() {
      return this.contract;
    }

    @Override
    public PropertyConfig getProperties() {
      return this.properties;
    }

    /**
     * Each call reruns the query and overwrites output, so the last attempt's result is the one
     * returned. The boolean from verify, true for any non-null output by default, goes back to the
     * advice.
     */
    @Override
    public boolean invoke() {
      output = this.outputSupplier.apply(this);
      return AdviceQuerying.this.verify(output);
    }
  }

  /**
   * The default mode is the input's own, and subclasses may derive it from the contract or
   * properties instead.
   */
  @SuppressWarnings("WeakerAccess")
  protected byte getTransactionMode(Input input, DataContract contract, PropertyConfig properties) {
    return input.getMode();
  }

  @Override
  protected final Output doQuery(ServiceBuilder serviceBuilder, DataContextBuilder<Data> dataContextBuilder,
      Input input, DataContract contract, PropertyConfig properties) {
    // ctx is this same context object, so the callback reads input, contract and properties back
    // from it.
    AdviceContext adviceContext =
        new AdviceContext(input, contract, properties, ctx -> doQuery(serviceBuilder, dataContextBuilder, ctx));
    QueryAdvice<Input> advice = this.getQueryAdvice();
    advice.invoke(adviceContext);
    return adviceContext.getOutput();
  }

  protected abstract Output doQuery(ServiceBuilder serviceBuilder, DataContextBuilder<Data> dataContextBuilder,
      QueryAdviceContext<Input> adviceContext);

  protected boolean verify(Output output) {
    return Objects.nonNull(output);
  }

  @SuppressWarnings("WeakerAccess")
  protected QueryAdvice<Input> getQueryAdvice() {
    return new TransactionAdvice();
  }

  @Override
  protected void preQuery(Input input, DataContract contract, PropertyConfig properties) {
    super.preQuery(input, contract, properties);
  }

  /**
   * An override should keep the super call, because that call is what rethrows a caught query
   * error.
   */
  @Override
  protected Output doneQuery(Output result, Exception e, Input input, DataContract contract, PropertyConfig prop) {
    return super.doneQuery(result, e, input, contract, prop);
  }
}
