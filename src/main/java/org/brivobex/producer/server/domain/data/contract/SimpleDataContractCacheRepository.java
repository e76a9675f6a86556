/*
 * Caches data contracts by copying any DataContract into a tree of plain nested objects and
 * handing that tree to a SerializableCacheRepository. put builds the key with
 * DataContractKeyObject, removes the old entry under it and pushes a new Contract copy. get asks
 * the repository to read the entry back as Contract.class, so the types written and the types read
 * are the same. Each nested type mirrors one contract interface with public fields, a public
 * no-argument constructor and a copy constructor. Contract's copy constructor calls the others to
 * copy the whole graph.
 */
package org.brivobex.producer.server.domain.data.contract;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataSchema;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.contract.MultipartyFormula;
import org.brivobex.core.contract.MultipartyModel;
import org.brivobex.core.contract.StorageModel;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.core.contract.extra.DataContractApiContext;
import org.brivobex.core.contract.extra.DataContractApiParameter;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.producer.server.domain.cache.SerializableCacheRepository;
import org.brivobex.utils.StringUtils;

@Component
final class SimpleDataContractCacheRepository implements DataContractCacheRepository {

    /**
     * Snapshot of a DataProducer; the copy constructor reads the account, service URI and public
     * key once, so the cached copy no longer depends on the source object.
     */
    private static final class Producer implements DataProducer {

        public String accountName;
        public String serviceUri;
        public String publicKey;
        public boolean auth;

        /**
         * Not called in this file; it leaves every field at its default so an instance can be
         * created by reflection and its public fields set afterwards. Each nested type here has
         * the same kind of constructor.
         */
        @SuppressWarnings("unused")
        public Producer() {
        }

        /**
         * Throws NullPointerException when producer is null; Contract filters out null producers
         * before mapping to this constructor, so that case does not come from Contract.
         */
        Producer(DataProducer producer) {
            this.accountName = producer.getAccount();
            this.serviceUri = producer.getServiceUri();
            this.publicKey = producer.getPublicKey();
        }

        @Override
        public String getAccount() {
            return this.accountName;
        }

        @Override
        public String getServiceUri() {
            return this.serviceUri;
        }

        @Override
        public String getPublicKey() {
            return this.publicKey;
        }

    }

    /**
     * Copy of a CalculationModel with its flag, type, resource hash, resource URL and data set
     * ids.
     */
    private static final class Calculation implements CalculationModel {

        public boolean enable;
        public short calcType;
        public String resourceSha1;
        public String resourceUrl;
        public int[] dataSets;

        @SuppressWarnings("unused")
        public Calculation() {
        }

        Calculation(CalculationModel model) {
            this.enable = model.isEnable();
            this.calcType = model.getCalcType();
            this.resourceSha1 = model.getResourceSha1();
            this.resourceUrl = model.getResourceUrl();
            // Keeps the array object that getDataSets returned; it is not cloned here.
            this.dataSets = model.getDataSets();
        }

        @Override
        public boolean isEnable() {
            return this.enable;
        }

        @Override
        public short getCalcType() {
            return this.calcType;
        }

        @Override
        public String getResourceSha1() {
            return this.resourceSha1;
        }

        @Override
        public String getResourceUrl() {
            return this.resourceUrl;
        }

        @Override
        public int[] getDataSets() {
            return this.dataSets;
        }

    }

    /**
     * Copy of a MultipartyModel whose formulas are converted to Formula copies.
     */
    private static final class Multiparty implements MultipartyModel {

        public boolean enable;
        public int parties;
        public Formula[] formulas;

        @SuppressWarnings("unused")
        public Multiparty() {
        }

        /**
         * Throws NullPointerException if model is null or if getFormulas returns null, since
         * Arrays.stream needs an array. Null entries inside the array are dropped: for formulas
         * [f1, null, f2] the copy holds two Formula objects.
         */
        Multiparty(MultipartyModel model) {
            this.enable = model.isEnable();
            // The minimum party count is stored in a field named parties and returned by
            // getMinParties.
            this.parties = model.getMinParties();
            this.formulas = Arrays.stream(model.getFormulas())
                    .filter(Objects::nonNull)
                    .map(Formula::new)
                    .toArray(Formula[]::new);
        }

        @Override
        public boolean isEnable() {
            return this.enable;
        }

        @Override
        public int getMinParties() {
            return this.parties;
        }

        @Override
        public MultipartyFormula[] getFormulas() {
            return this.formulas;
        }

    }

    /**
     * Copy of one MultipartyFormula, built by Multiparty's constructor for each non-null formula.
     */
    private static final class Formula implements MultipartyFormula {

        public String outputName;
        public String expr;
        public String inputName;
        public String inputType;

        @SuppressWarnings("unused")
        public Formula() {
        }

        Formula(MultipartyFormula formula) {
            this.outputName = formula.getOutputName();
            this.expr = formula.getExpr();
            this.inputName = formula.getInputName();
            this.inputType = formula.getInputType();
        }

        @Override
        public String getOutputName() {
            return this.outputName;
        }

        @Override
        public String getExpr() {
            return this.expr;
        }

        @Override
        public String getInputName() {
            return this.inputName;
        }

        @Override
        public String getInputType() {
            return this.inputType;
        }

    }

    /**
     * Copy of an AnonymousModel; the three int settings are copied as plain values.
     */
    private static final class Anonymous implements AnonymousModel {

        public String field;
        public String table;
        public int obfuscateSize;
        public int obfuscateCount;
        public int concealShowBytes;

        @SuppressWarnings("unused")
        public Anonymous() {
        }

        Anonymous(AnonymousModel model) {
            this.field = model.getField();
            this.table = model.getTable();
            this.obfuscateSize = model.getObfuscateSize();
            this.obfuscateCount = model.getObfuscateCount();
            this.concealShowBytes = model.getConcealShowBytes();
        }

        @Override
        public String getField() {
            return this.field;
        }

        @Override
        public String getTable() {
            return this.table;
        }

        @Override
        public int getObfuscateSize() {
            return this.obfuscateSize;
        }

        @Override
        public int getConcealShowBytes() {
            return this.concealShowBytes;
        }

        @Override
        public int getObfuscateCount() {
            return this.obfuscateCount;
        }

    }

    /**
     * Copy of a StorageModel, which carries only the enable flag.
     */
    private static final class Storage implements StorageModel {

        public boolean enable;

        @SuppressWarnings("unused")
        public Storage() {
        }

        Storage(StorageModel model) {
            this.enable = model.isEnable();
        }

        @Override
        public boolean isEnable() {
            return this.enable;
        }

    }

    /**
     * Copy of one TradeModel; Contract maps every element of the trade model array to one of
     * these.
     */
    private static final class Trade implements TradeModel {

        public byte tradeType;
        public int quantity;

        @SuppressWarnings("unused")
        public Trade() {
        }

        Trade(TradeModel model) {
            this.tradeType = model.getTradeType();
            this.quantity = model.getQuantity();
        }

        @Override
        public byte getTradeType() {
            return this.tradeType;
        }

        @Override
        public int getQuantity() {
            return this.quantity;
        }

    }

    /**
     * Left non-final because Structure extends it to reuse the id, name and cnName fields and
     * getters.
     */
    private static class Schema implements DataSchema {

        public int id;
        public String name;
        public String cnName;

        Schema(DataSchema schema) {
            this.id = schema.getId();
            this.name = schema.getName();
            this.cnName = schema.getCnName();
        }

        @SuppressWarnings("unused")
        public Schema() {
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getCnName() {
            return this.cnName;
        }

    }

    /**
     * Copies a DataStructure's own id, name and cnName through the Schema constructor, then copies
     * its nested schema into a separate Schema object.
     */
    private static final class Structure extends Schema implements DataStructure {

        public Schema schema;

        Structure(DataStructure structure) {
            super(structure);
            // Throws NullPointerException when getSchema returns null, because the Schema copy
            // constructor calls methods on it.
            this.schema = new Schema(structure.getSchema());
        }

        @SuppressWarnings("unused")
        public Structure() {
        }

        @Override
        public DataSchema getSchema() {
            return this.schema;
        }

    }

    private static final class ApiParameter implements DataContractApiParameter {

        public String name;
        public String type;

        @SuppressWarnings("unused")
        public ApiParameter() {
        }

        ApiParameter(DataContractApiParameter parameter) {
            this.name = parameter.getName();
            this.type = parameter.getType();
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getType() {
            return this.type;
        }

    }

    /**
     * Copy of the API context in which each of the three parameter groups becomes an ApiParameter
     * array.
     */
    private static final class ApiContext implements DataContractApiContext {

        public ApiParameter[] commonParameters;
        public ApiParameter[] anonymousParameters;
        public ApiParameter[] bizParameters;

        @SuppressWarnings("unused")
        public ApiContext() {
        }

        ApiContext(DataContractApiContext apiContext) {
            this.commonParameters = this.ensureParameters(apiContext.getCommonParameters());
            this.anonymousParameters = this.ensureParameters(apiContext.getAnonymousParameters());
            this.bizParameters = this.ensureParameters(apiContext.getBizParameters());
        }

        /**
         * Normalizes one parameter group: a null array becomes a new empty array and null elements
         * are skipped, so after this constructor runs none of the three getters returns null. For
         * [p1, null] the result has length 1; for null it has length 0.
         */
        private ApiParameter[] ensureParameters(DataContractApiParameter[] parameters) {
            if (Objects.isNull(parameters)) {
                return new ApiParameter[0];
            }
            return Arrays.stream(parameters)
                    .filter(Objects::nonNull)
                    .map(ApiParameter::new)
                    .toArray(ApiParameter[]::new);
        }

        @Override
        public DataContractApiParameter[] getCommonParameters() {
            return this.commonParameters;
        }

        @Override
        public DataContractApiParameter[] getAnonymousParameters() {
            return this.anonymousParameters;
        }

        @Override
        public DataContractApiParameter[] getBizParameters() {
            return this.bizParameters;
        }

    }

    private static final class Extra implements DataContractExt {

        public ApiContext apiContext;

        @SuppressWarnings("unused")
        public Extra() {
        }

        /**
         * Throws NullPointerException when getApiContext returns null, because ApiContext's copy
         * constructor calls methods on it.
         */
        Extra(DataContractExt ext) {
            this.apiContext = new ApiContext(ext.getApiContext());
        }

        @Override
        public DataContractApiContext getApiContext() {
            return this.apiContext;
        }

    }

    /**
     * Root of the copied graph and the class get reads a cache entry back as.
     */
    private static final class Contract implements DataContract {

        public String id;
        public String code;
        public String name;
        public short type;
        public Producer[] producers;
        public Calculation calculationModel;
        public Multiparty multipartyModel;
        public Anonymous anonymousModel;
        public Storage storageModel;
        /**
         * Holds the trade models; getTradeModels returns this array.
         */
        public Trade[] modes;
        public Structure[] structures;

        public Extra extra;

        @SuppressWarnings("unused")
        public Contract() {
        }

        Contract(DataContract contract) {
            this.id = contract.getId();
            this.code = contract.getCode();
            this.name = contract.getName();
            this.type = contract.getType();
            // A null producers array throws here; null producers inside it are dropped, so the
            // copy can be shorter than the source.
            this.producers = Arrays.stream(contract.getProducers())
                    .filter(Objects::nonNull)
                    .map(Producer::new)
                    .toArray(Producer[]::new);
            // Calculation, multiparty, anonymous and storage models are required: a null value for
            // any of them throws inside its copy constructor. A null extra stays null.
            this.calculationModel = new Calculation(contract.getCalculationModel());
            this.multipartyModel = new Multiparty(contract.getMultipartyModel());
            this.anonymousModel = new Anonymous(contract.getAnonymousModel());
            this.storageModel = new Storage(contract.getStorageModel());
            // Unlike producers, trade models and structures are not null-filtered, so a null
            // element throws in the Trade or Structure constructor.
            this.modes = Arrays.stream(contract.getTradeModels())
                    .map(Trade::new)
                    .toArray(Trade[]::new);
            this.structures = Arrays.stream(contract.getStructures())
                    .map(Structure::new)
                    .toArray(Structure[]::new);
            this.extra = Objects.isNull(contract.getExtra()) ? null : new Extra(contract.getExtra());
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public String getCode() {
            return this.code;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public short getType() {
            return this.type;
        }

        @Override
        public DataStructure[] getStructures() {
            return this.structures;
        }

        @Override
        public DataProducer[] getProducers() {
            return this.producers;
        }

        @Override
        public CalculationModel getCalculationModel() {
            return this.calculationModel;
        }

        @Override
        public MultipartyModel getMultipartyModel() {
            return this.multipartyModel;
        }

        @Override
        public AnonymousModel getAnonymousModel() {
            return this.anonymousModel;
        }

        @Override
        public StorageModel getStorageModel() {
            return this.storageModel;
        }

        @Override
        public TradeModel[] getTradeModels() {
            return this.modes;
        }

        @Override
        public DataContractExt getExtra() {
            return this.extra;
        }

    }

    /**
     * Cache store used by both put and get; entries live under the string key that put builds.
     */
    private final SerializableCacheRepository repository;

    @Autowired
    public SimpleDataContractCacheRepository(SerializableCacheRepository repository) {
        this.repository = repository;
    }

    /**
     * Deletes the old entry first so the push writes a fresh Contract snapshot under the key. The
     * key comes from DataContractKeyObject and is returned to the caller for later get calls.
     */
    @Override
    public String put(DataContract contract) {
        String key = DataContractKeyObject.newInstance(contract).toString();
        this.repository.remove(key);
        // The copy is built after the remove, so if a required model is null the constructor
        // throws once the old entry is already gone and nothing is pushed. The pushed value is the
        // nested Contract tree, not the caller's own DataContract implementation.
        return this.repository.pushObject(key, new Contract(contract));
    }

    @Override
    public DataContract get(String key) {
        // Null or empty keys return null without a call to the repository.
        if (StringUtils.isNullOrEmpty(key)) {
            return null;
        }
        // Requesting Contract.class reads the entry back into the same nested types that put
        // stored.
        return this.repository.get(key, Contract.class);
    }

}
