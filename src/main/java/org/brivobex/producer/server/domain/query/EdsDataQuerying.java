/*
 * Template for queries that read their data through the EDS service. The final
 * getDataContextBuilder gathers charset, timeout, host and api from overridable hooks. It adds the
 * contract code, a user-agent map and the contract structures into an EdsOptions, then hands it to
 * the abstract overload that subclasses implement. The final doQuery builds the DataContext from
 * that builder and passes it to the abstract doQuery overload, so subclasses supply only the api
 * route, their own context builder and their result handling.
 */
package org.brivobex.producer.server.domain.query;

import java.util.HashMap;
import java.util.Map;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsDataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdvice;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.utils.StringUtils;

/**
 * Eds数据查询 抽象实现类<br>
 *
 */
@SuppressWarnings("WeakerAccess")
abstract class EdsDataQuerying<Input extends BaseInput, Output extends QueryResult, Data>
        extends AdviceQuerying<Input, Output, Data> {
    
    @Override
    protected final DataContextBuilder<Data> getDataContextBuilder(final Input input, final DataContract contract,
            final PropertyConfig properties) {
        // Every hook reads the same PropertyConfig; the contract code becomes the options'
        // contract id.
        final String charset = ensureCharset(properties);
        final int timeout = ensureTimeout(properties);
        final String host = ensureDns(properties);
        final String api = ensureQueryApi(properties);
        final String contractId = contract.getCode();
        final Map<String, Object> userAgent = ensureUserAgent(input, contract, properties);
        final Opt opt = new Opt(charset, timeout, host, api, contractId, userAgent, contract.getStructures());
        return getDataContextBuilder(opt, input, contract, properties);
    }
    
    @Override
    protected final Output doQuery(final ServiceBuilder serviceBuilder,
            final DataContextBuilder<Data> dataContextBuilder, final QueryAdviceContext<Input> context) {
        // The context is built here once per query, so subclass doQuery methods receive ready data
        // and never call build themselves.
        final DataContext<Data> dataContext = dataContextBuilder.build();
        return doQuery(serviceBuilder, dataContext, context);
    }
    
    protected abstract Output doQuery(final ServiceBuilder serviceBuilder, final DataContext<Data> dataContext,
            final QueryAdviceContext<Input> adviceContext);
    
    /**
     * The default is a new, empty, mutable map on every call, so one query's entries never reach
     * another query.
     */
    protected Map<String, Object> ensureUserAgent(final Input input, final DataContract contract,
            final PropertyConfig properties) {
        return new HashMap<>(4);
    }
    
    protected abstract String ensureQueryApi(final PropertyConfig properties);
    
    protected String ensureDns(final PropertyConfig properties) {
        // The configured EDS api address is used as the host.
        return properties.getEdsApi();
    }
    
    /**
     * Uses the configured network read timeout when it is numeric, e.g. "3000" gives 3000; any
     * value StringUtils.isNumber rejects gives 1000.
     */
    protected int ensureTimeout(final PropertyConfig properties) {
        final String val = properties.getEdsTimeoutReadNetwork();
        if (StringUtils.isNumber(val)) {
            return Integer.parseInt(val);
        }
        return 1000;
    }
    
    protected String ensureCharset(final PropertyConfig properties) {
        // Fixed; the properties are not consulted.
        return "utf-8";
    }
    
    protected abstract EdsDataContextBuilder<Data> getDataContextBuilder(final EdsOptions options, final Input input,
            final DataContract contract, final PropertyConfig properties);
    
    /**
     * This and getQueryAdvice only delegate to AdviceQuerying.
     */
    @Override
    protected byte getTransactionMode(final Input input, final DataContract contract, final PropertyConfig properties) {
        return super.getTransactionMode(input, contract, properties);
    }
    
    @Override
    protected QueryAdvice<Input> getQueryAdvice() {
        return super.getQueryAdvice();
    }
    
    /**
     * Immutable holder of the values gathered in getDataContextBuilder; each getter returns its
     * field as given.
     */
    private final class Opt implements EdsOptions {
        
        private final String charset;
        
        private final int timeout;
        
        private final String host;
        
        private final String api;
        
        private final String contractId;
        
        private final Map<String, Object> userAgent;
        
        private final DataStructure[] structures;
        
        Opt(String charset, int timeout, String host, String api, String contractId, Map<String, Object> userAgent,
                final DataStructure[] structures) {
            this.charset = charset;
            this.timeout = timeout;
            this.host = host;
            this.api = api;
            this.contractId = contractId;
            this.userAgent = userAgent;
            this.structures = structures;
        }
        
        @Override
        public String getCharset() {
            return charset;
        }
        
        @Override
        public int getTimeout() {
            return timeout;
        }
        
        @Override
        public String getHost() {
            return host;
        }
        
        @Override
        public String getApi() {
            return api;
        }
        
        @Override
        public String getContractId() {
            return contractId;
        }
        
        @Override
        public Map<String, Object> getUserAgent() {
            return userAgent;
        }
        
        @Override
        public DataStructure[] getStructures() {
            return structures;
        }
    }
}
