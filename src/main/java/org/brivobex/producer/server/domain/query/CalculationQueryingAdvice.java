/*
 * Runs a nested calculation query, then lets a subclass turn its result into the final output. The
 * outer doQuery ignores the data builder it receives and obtains a CalculationQuerying from
 * getQuerying. It runs that querying's full query with the same arguments, picks up the data
 * context the default Query captured, and passes both to adviceInvoke. Hooks let subclasses change
 * the nested query's API path, user agent and data context.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Map;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.utils.StringUtils;

abstract class CalculationQueryingAdvice<Output extends QueryResult>
    extends AbstractQuerying<SimpleInput, Output, String> {
  /**
   * getQuerying creates a new instance on every call by default, so the context field belongs to a
   * single query.
   */
  private final class Query extends EdsSimpleDataQuerying {
    private DataContext<String> context;

    public DataContext<String> getContext() {
      return context;
    }

    /**
     * Swaps in the context from resolveDataContext before calculating and stores it, which is how
     * the outer doQuery reads it back afterwards.
     */
    @Override
    protected CalculationQueryResult doQuery(ServiceBuilder serviceBuilder, DataContext<String> dataContext,
                                             QueryAdviceContext<SimpleInput> adviceContext) {
      DataContext<String> ctx = this.ensureContext(dataContext, adviceContext);
      return super.doQuery(serviceBuilder, ctx, adviceContext);
    }

    private DataContext<String> ensureContext(DataContext<String> dataContext,
                                              QueryAdviceContext<SimpleInput> adviceContext) {
      this.context = CalculationQueryingAdvice.this.resolveDataContext(dataContext, adviceContext);
      return this.context;
    }

    /**
     * A subclass API wins unless it is null, empty or whitespace-only. The default getQueryApi
     * returns null, so the parent's path is used.
     */
    @Override
    protected String ensureQueryApi(PropertyConfig properties) {
      String api = CalculationQueryingAdvice.this.getQueryApi(properties);
      if (StringUtils.isNullOrEmpty(api) || StringUtils.isNullOrWhitespace(api)) {
        return super.ensureQueryApi(properties);
      }
      return api;
    }

    /**
     * The subclass hook adds entries to the map the parent built, and that same map is what the
     * query uses.
     */
    @Override
    protected Map<String, Object> ensureUserAgent(SimpleInput input, DataContract contract, PropertyConfig properties) {
      Map<String, Object> ua = super.ensureUserAgent(input, contract, properties);
      CalculationQueryingAdvice.this.setUserAgent(ua, input, contract, properties);
      return ua;
    }
  }

  @SuppressWarnings("WeakerAccess")
  protected DataContext<String> resolveDataContext(DataContext<String> context,
                                                   QueryAdviceContext<SimpleInput> adviceContext) {
    return context;
  }

  @SuppressWarnings("SameReturnValue")
  protected String getQueryApi(PropertyConfig properties) {
    return null;
  }

  @SuppressWarnings("WeakerAccess")
  protected void setUserAgent(Map<String, Object> userAgent, SimpleInput input, DataContract contract,
                              PropertyConfig properties) {
  }

  /**
   * The outer doQuery never reads the data builder, so the null returned here is only passed
   * along.
   */
  @Override
  protected final DataContextBuilder<String> getDataContextBuilder(SimpleInput simpleInput, DataContract dataContract,
                                                                   PropertyConfig propertyConfig) {
    return null;
  }

  @Override
  protected final Output doQuery(ServiceBuilder serviceBuilder, DataContextBuilder<String> dataContextBuilder,
                                 SimpleInput input, DataContract contract, PropertyConfig properties) {
    CalculationQuerying query = this.getQuerying();
    CalculationQueryResult queryResult = query.query(input, contract, properties);
    // An override may hand another querying (e.g. StorageOnlyQuerying), which keeps its data
    // context to itself.
    DataContext<String> context =
        query instanceof CalculationQueryingAdvice.Query ? ((Query) query).getContext() : null;
    return this.adviceInvoke(queryResult, context, serviceBuilder, input, contract, properties);
  }

  @SuppressWarnings("WeakerAccess")
  protected CalculationQuerying getQuerying() {
    return new Query();
  }

  @Override
  protected short supportedContractType() {
    return DataContractType.none;
  }

  /**
   * Left empty, so the outer query accepts any contract type: the value of supportedContractType
   * is passed in and ignored.
   */
  @Override
  protected void checkQueryType(short type, DataContract contract) {
  }

  /**
   * context is null when getQuerying returned something other than Query. calculator is the outer
   * builder, which the outer query still built and validated from the contract's calculation
   * model.
   */
  protected abstract Output adviceInvoke(CalculationQueryResult result, DataContext<String> dataContext,
                                         ServiceBuilder calculator, SimpleInput input,
                                         DataContract contract, PropertyConfig properties);
}
