package org.brivobex.producer.server.domain.query;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.BizConstant;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.eds.EdsAnonymousDataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsAnonymousOptions;
import org.brivobex.modelcalc.core.eds.EdsDataContextBuilder;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.advice.QueryAdviceContext;
import org.brivobex.producer.server.domain.exceptions.AnonymousTableUndefinedException;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.StringUtils;

/**
 * 匿名(混淆)数据查询 实现类<br>
 * 查询结果经随机值混淆后返回<br>
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
class EdsAnonymousQuerying extends EdsDataQuerying<AnonymousInput, AnonymousQueryResult, String[]>
        implements AnonymousQuerying {
    
    private static final int defaultObfuscateSize = 2;
    private static final String edsApiRouter = "/api/hide/queryData";
    
    private final DataConfuseResolver confuseResolver = SpringUtils.getBean(DataConfuseResolver.class);
    
    // Initialised after confuseResolver because Java runs field initialisers in declaration order;
    // moved above it, ensureRandom would receive null. The same value salts every entry of every
    // query made by this instance and is returned with the result as its random.
    private final String randomValue = ensureRandom(confuseResolver);
    
    @Override
    protected ServiceBuilder getCalculatorBuilder(AnonymousInput input, DataContract contract,
            PropertyConfig properties) {
        // The anonymous flow needs no calculator: doQuery here ignores its builder argument.
        return null;
    }
    
    @Override
    protected String ensureQueryApi(final PropertyConfig properties) {
        return edsApiRouter;
    }
    
    // Keys come from the input; a null array becomes the shared empty array, and null, empty or
    // whitespace-only keys and repeats are dropped in first-seen order, e.g. ["a", " ", "a", "b"]
    // gives ["a", "b"].
    private String[] ensureAnonymousKeys(final AnonymousInput input) {
        final String[] keys = input.resolveAnonymousKeys();
        if (Objects.isNull(keys)) {
            return BizConstant.emptyStringArray;
        }
        return Arrays.stream(keys)
                .filter(StringUtils::isNotNullOrEmpty)
                .filter(StringUtils::isNotNullOrWhitespace)
                .distinct()
                .toArray(String[]::new);
    }
    
    private int ensureObfuscateSize(final AnonymousModel model) {
        final int size = model.getObfuscateSize();
        if (defaultObfuscateSize >= size) {
            return defaultObfuscateSize;
        }
        return size;
    }
    
    // The input's table wins over the contract model's table; a blank value at both levels ends in
    // AnonymousTableUndefinedException carrying the contract id.
    private String ensureAnonymousTable(final AnonymousInput input, final AnonymousModel model) {
        String table = input.resolveAnonymousTable();
        
        if (StringUtils.isNotNullOrEmpty(table) && StringUtils.isNotNullOrWhitespace(table)) {
            return table;
        }
        
        table = model.getTable();
        if (StringUtils.isNotNullOrEmpty(table) && StringUtils.isNotNullOrWhitespace(table)) {
            return table;
        }
        
        throw new AnonymousTableUndefinedException(input.getContractId());
    }
    
    // This and the next two overrides only delegate, so host, timeout and charset come from
    // EdsDataQuerying.
    @Override
    protected String ensureDns(final PropertyConfig properties) {
        return super.ensureDns(properties);
    }
    
    @Override
    protected int ensureTimeout(final PropertyConfig properties) {
        return super.ensureTimeout(properties);
    }
    
    @Override
    protected String ensureCharset(final PropertyConfig properties) {
        return super.ensureCharset(properties);
    }
    
    @Override
    protected EdsDataContextBuilder<String[]> getDataContextBuilder(final EdsOptions options,
            final AnonymousInput input, final DataContract contract, final PropertyConfig properties) {
        final AnonymousModel model = contract.getAnonymousModel();
        // The table is resolved first, so a missing table throws before keys or size are computed.
        final String table = ensureAnonymousTable(input, model);
        final String[] keys = ensureAnonymousKeys(input);
        final int obfuscateSize = ensureObfuscateSize(model);
        final Opt opt = new Opt(options, table, keys, obfuscateSize, contract.getStructures());
        return new EdsAnonymousDataContextBuilder(opt);
    }
    
    @Override
    protected AnonymousQueryResult doQuery(final ServiceBuilder builder, final DataContext<String[]> dataContext,
            final QueryAdviceContext<AnonymousInput> adviceContext) {
        // A missing context, wrap or data array all become an empty array, so the stream below
        // never sees a null array.
        String[] data = resolveQueryResult(dataContext);
        data = Arrays.stream(data)
                .filter(StringUtils::isNotNullOrEmpty)
                .filter(StringUtils::isNotNullOrWhitespace)
                .distinct()
                .map(this::obfuscate)
                .toArray(String[]::new);
        return new Result(randomValue, data);
    }
    
    // Reads only the first wrap of the context and the first data array of that wrap; further
    // wraps or arrays are not read.
    private String[] resolveQueryResult(final DataContext<String[]> context) {
        if (Objects.isNull(context)) {
            return BizConstant.emptyStringArray;
        }
        
        final DataWrap<String[]> wrap = context.stream().first();
        if (Objects.isNull(wrap)) {
            return BizConstant.emptyStringArray;
        }
        
        final String[] data = wrap.getData().first();
        if (Objects.isNull(data)) {
            return BizConstant.emptyStringArray;
        }
        
        return data;
    }
    
    // A null result, null data or an empty array fails; a query whose hits were all blank
    // therefore fails too.
    @Override
    protected boolean verify(final AnonymousQueryResult result) {
        if (Objects.isNull(result)) {
            return false;
        }
        
        final String[] data = result.getData();
        if (Objects.isNull(data)) {
            return false;
        }
        
        return 0 < data.length;
    }
    
    // Uses the resolver's random when a resolver exists; otherwise the current unixNano time as a
    // decimal string.
    private String ensureRandom(final DataConfuseResolver randomGenerator) {
        if (Objects.isNull(randomGenerator)) {
            return String.valueOf(DateUtils.unixNano());
        }
        return randomGenerator.random();
    }
    
    // With a resolver, confusion is delegated to it with the shared random; otherwise the value is
    // the MD5 of origin followed by randomValue, e.g. origin "abc" with random "42" hashes
    // "abc42". A hashing error is wrapped in ProducerServiceException.
    private String obfuscate(final String origin) {
        if (Objects.nonNull(confuseResolver)) {
            return confuseResolver.confuse(origin, randomValue);
        }
        
        try {
            final String s = origin + randomValue;
            return DigestUtils.md5(s);
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }
    
    @Override
    protected short supportedContractType() {
        return DataContractType.onlyAnonymous;
    }
    
    // Adapts the base EdsOptions for the anonymous context builder: connection getters forward to
    // the wrapped options, while type, keys, quantity and structures are held here.
    private final class Opt implements EdsAnonymousOptions {
        
        private final EdsOptions options;
        
        private final String type;
        
        private final String[] keys;
        
        private final int quantity;
        
        private final DataStructure[] structures;
        
        Opt(EdsOptions options, String type, String[] keys, int quantity, final DataStructure[] structures) {
            this.options = options;
            this.type = type;
            this.keys = keys;
            this.quantity = quantity;
            this.structures = structures;
        }
        
        public String getType() {
            return type;
        }
        
        public String[] getKeys() {
            return keys;
        }
        
        public int getExpectQuantity() {
            return quantity;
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
    
    private final class Result implements AnonymousQueryResult {
    
        private final String random;
        private final String[] data;
        
        Result(final String random, final String[] data) {
            this.random = random;
            this.data = data;
        }
    
        @Override
        public String getRandom() {
            return random;
        }
    
        @Override
        public String[] getData() {
            return data;
        }
    
        @Override
        public CalcResult getCalculationResult() {
            return null;
        }
    }
}
