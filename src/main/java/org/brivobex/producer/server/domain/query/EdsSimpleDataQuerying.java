/*
 * Runs an ordinary, non-anonymous query: it asks the EDS output endpoint for the contract's data
 * sets and feeds the returned data into a calculator. getOptions turns the input parameters into a
 * JSON query string and requires the contract's calculation model to list at least one data set.
 * DefaultEdsDataContextBuilder then fetches the data. doQuery builds a CalcService from the
 * ServiceBuilder, runs it on the built context and wraps the CalcResult, and verify accepts any
 * result whose data is non-null.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Map;
import java.util.Objects;

import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.eds.DefaultEdsDataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsDataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsDataSetOptions;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.domain.exceptions.CalculationModelDataSetNotFoundException;
import org.brivobex.producer.server.domain.exceptions.CalculationModelNotFoundException;
import org.brivobex.producer.server.domain.exceptions.CalculationServiceNotFoundException;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.utils.JsonUtils;

/**
 * 输出数据服务的数据查询 实现类<br>
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
class EdsSimpleDataQuerying extends EdsDataQuerying<SimpleInput, CalculationQueryResult, String>
        implements CalculationQuerying {
    
    private static final String edsApiRouter = "/api/output/queryDataSet";
    
    @Override
    protected String ensureQueryApi(final PropertyConfig properties) {
        return edsApiRouter;
    }
    
    // Null parameters give a null query string rather than an error; otherwise the map is
    // serialised as JSON, and a serialisation failure is wrapped in ProducerServiceException.
    private String ensureQueryString(final SimpleInput input) {
        final Map<String, Object> parameters = input.getParameters();
        if (Objects.isNull(parameters)) {
            return null;
        }
        
        try {
            return JsonUtils.toString(parameters);
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }
    
    // A contract must carry a calculation model with a non-null, non-empty data set array. A
    // missing model throws CalculationModelNotFoundException, and a null or empty array throws
    // CalculationModelDataSetNotFoundException, both with the contract code.
    private int[] ensureDataSet(final DataContract contract) {
        final CalculationModel calculationModel = contract.getCalculationModel();
        if (Objects.isNull(calculationModel)) {
            throw new CalculationModelNotFoundException(contract.getCode());
        }
        
        final int[] sets = calculationModel.getDataSets();
        if (Objects.isNull(sets)) {
            throw new CalculationModelDataSetNotFoundException(contract.getCode());
        }
        
        if (0 == sets.length) {
            throw new CalculationModelDataSetNotFoundException(contract.getCode());
        }
        
        return sets;
    }
    
    // Final, so the builder type stays fixed, while the protected getOptions below can still be
    // overridden to change the options handed to it.
    @Override
    protected final EdsDataContextBuilder<String> getDataContextBuilder(final EdsOptions options,
            final SimpleInput input, final DataContract contract, final PropertyConfig properties) {
        
        final EdsDataSetOptions opt = getOptions(options, input, contract, properties);
        return new DefaultEdsDataContextBuilder(opt);
    }
    
    protected EdsDataSetOptions getOptions(final EdsOptions options, final SimpleInput input,
            final DataContract contract, final PropertyConfig properties) {
        
        // Parameters are serialised before the data sets are checked, so a JSON failure is
        // reported ahead of a missing data set.
        final String queryString = ensureQueryString(input);
        final int[] dataSets = ensureDataSet(contract);
        return new Opt(options, queryString, dataSets, contract.getStructures());
    }
    
    @Override
    protected CalculationQueryResult doQuery(final ServiceBuilder builder, final DataContext<String> dataContext,
            final QueryAdviceContext<SimpleInput> adviceContext) {
        
        // A null service is reported as CalculationServiceNotFoundException before any calculation
        // runs.
        final CalcService service = builder.buildCalculator();
        if (Objects.isNull(service)) {
            throw new CalculationServiceNotFoundException();
        }
        
        // The calculation consumes the context already built by the base class.
        final CalcResult calcResult = service.calc(dataContext);
        return new Result(calcResult);
    }
    
    // getData returns the CalcResult itself, so a result verifies whenever the calculator returned
    // a non-null CalcResult.
    @Override
    protected boolean verify(final CalculationQueryResult result) {
        if (Objects.isNull(result)) {
            return false;
        }
        return Objects.nonNull(result.getData());
    }
    
    @Override
    protected short supportedContractType() {
        return DataContractType.onlyNormal;
    }
    
    // Forwards connection settings to the base options and adds the query string, the data set ids
    // and the structures.
    private final class Opt implements EdsDataSetOptions {
        
        private final EdsOptions options;
        
        private final String queryString;
        
        private final int[] sets;
        
        private final DataStructure[] structures;
        
        Opt(EdsOptions options, String queryString, int[] sets, final DataStructure[] structures) {
            this.options = options;
            this.queryString = queryString;
            this.sets = sets;
            this.structures = structures;
        }
        
        public String getQueryString() {
            return queryString;
        }
        
        public int[] getSets() {
            return sets;
        }
        
        public String getCharset() {
            return options.getCharset();
        }
        
        public int getTimeout() {
            return options.getTimeout();
        }
        
        public String getHost() {
            return options.getHost();
        }
        
        public String getApi() {
            return options.getApi();
        }
        
        public String getContractId() {
            return options.getContractId();
        }
        
        public Map<String, Object> getUserAgent() {
            return options.getUserAgent();
        }
        
        public DataStructure[] getStructures() {
            return structures;
        }
    }
    
    // Exposes the same CalcResult both as the data and as the calculation result.
    private final class Result implements CalculationQueryResult {
    
        private final CalcResult result;
    
        Result(CalcResult result) {
            this.result = result;
        }
    
        @Override
        public Object getData() {
            return result;
        }
    
        @Override
        public CalcResult getCalculationResult() {
            return result;
        }
    }
}
