/*
 * Persists data contracts as JSON text in a PersistableRepository, one record per contract id,
 * each tagged with the record type objectType. store and upgrade copy the contract into the nested
 * Contract tree, serialize it with JsonUtils and wrap the text in a PersistableObject before
 * handing it to the repository. The two fetch methods read records of that type and parse their
 * text back into Contract. Copy, serialization and parse errors are logged and become false, null
 * or a dropped array element instead of propagating. The same Contract class is used to write and
 * to read, so the JSON fields match on both sides.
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
import org.brivobex.producer.server.domain.persistable.PersistableObject;
import org.brivobex.producer.server.domain.persistable.PersistableRepository;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.log.Logger;

@Component
final class SimpleDataContractPersistableRepository implements DataContractPersistableRepository {

    /**
     * Record type set on every object this class writes and passed to every fetch and exists call.
     */
    private static final int objectType = 2;

    /**
     * Snapshot of a DataProducer written into the JSON text; Contract maps only non-null producers
     * to it.
     */
    private static final class Producer implements DataProducer {

        public String accountName;
        public String serviceUri;
        public String publicKey;
        public boolean auth;

        /**
         * Not called in this file; it leaves every field at its default so a reflective reader,
         * such as the JSON parse into Contract, can create an empty instance and then fill the
         * public fields. Each nested type here has the same kind of constructor.
         */
        @SuppressWarnings("unused")
        public Producer() {
        }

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
            // Stores the array object that getDataSets returned; it is not cloned before
            // serialization.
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
         * Throws NullPointerException if model is null or getFormulas returns null; because this
         * runs inside resolveContractContent's try block, store and upgrade then log the error and
         * return false. Null formulas are dropped, so [f1, null] gives one Formula.
         */
        Multiparty(MultipartyModel model) {
            this.enable = model.isEnable();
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
     * Copy of one MultipartyFormula, built only for non-null formulas.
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
     * Copy of an AnonymousModel's field, table and three int settings.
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
     * Copy of one TradeModel; every element of the trade model array is mapped to one of these.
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
     * Left non-final because Structure extends it to share the id, name and cnName fields.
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
     * Takes its own id, name and cnName through the Schema constructor and its nested schema as a
     * separate Schema object.
     */
    private static final class Structure extends Schema implements DataStructure {

        public Schema schema;

        Structure(DataStructure structure) {
            super(structure);
            // A null nested schema throws here, which resolveContractContent turns into a logged
            // failure.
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
     * Copy of the API context in which each parameter group becomes an ApiParameter array.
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
         * A null group becomes a new empty array and null elements are skipped: [p1, null, p2]
         * gives two parameters and null gives zero, so the getters never return null after this
         * constructor runs.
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

        Extra(DataContractExt ext) {
            // A null API context throws here because ApiContext's copy constructor calls methods
            // on it.
            this.apiContext = new ApiContext(ext.getApiContext());
        }

        @Override
        public DataContractApiContext getApiContext() {
            return this.apiContext;
        }

    }

    /**
     * Root of the tree that is both written as JSON and named as the parse target in
     * resolveContract.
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
            // A null producers array throws; null producers inside it are dropped, so the stored
            // list can be shorter than the source.
            this.producers = Arrays.stream(contract.getProducers())
                    .filter(Objects::nonNull)
                    .map(Producer::new)
                    .toArray(Producer[]::new);
            this.calculationModel = new Calculation(contract.getCalculationModel());
            this.multipartyModel = new Multiparty(contract.getMultipartyModel());
            this.anonymousModel = new Anonymous(contract.getAnonymousModel());
            this.storageModel = new Storage(contract.getStorageModel());
            // Trade models and structures are mapped without null filtering, so a null array or
            // element throws, and resolveContractContent logs it and yields null.
            this.modes = Arrays.stream(contract.getTradeModels())
                    .map(Trade::new)
                    .toArray(Trade[]::new);
            this.structures = Arrays.stream(contract.getStructures())
                    .map(Structure::new)
                    .toArray(Structure[]::new);
            // A null extra stays null.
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
     * Zero-length result fetch() returns when the repository gives back null; because it is empty,
     * callers can share it.
     */
    private final static DataContract[] emptyContracts = new DataContract[0];
    private final PersistableRepository repository;
    private final Logger logger;

    @Autowired
    public SimpleDataContractPersistableRepository(PersistableRepository repository, Logger logger) {
        this.repository = repository;
        this.logger = logger;
    }

    @Override
    public boolean store(DataContract contract) {
        // A null contract or a failed copy or serialization gives null here, and store then
        // returns false without calling the repository.
        PersistableObject obj = this.resolveObject(contract);
        if (Objects.isNull(obj)) {
            return false;
        }
        return this.repository.store(obj);
    }

    private PersistableObject resolveObject(DataContract contract) {
        if (Objects.isNull(contract)) {
            return null;
        }
        // Serialization runs before the object is built, so every PersistableObject returned
        // carries content that was serialized successfully.
        String val = this.resolveContractContent(contract);
        if (Objects.isNull(val)) {
            return null;
        }
        // Read once, so the object reports the same Unix-second value for both create and update
        // time on every call.
        long tt = DateUtils.unixSec();
        return new PersistableObject() {
            @Override
            public String getKey() {
                // The record key is the contract id, the same value that fetch(id) and exists look
                // records up by.
                return contract.getId();
            }

            @Override
            public int getType() {
                return objectType;
            }

            @Override
            public byte getState() {
                // State and modification count are fixed at 0 for every object built here, whether
                // it goes to store or upgrade.
                return 0;
            }

            @Override
            public int getModifies() {
                return 0;
            }

            @Override
            public long getCreateTime() {
                return tt;
            }

            @Override
            public long getUpdateTime() {
                return tt;
            }

            @Override
            public String getContent() {
                return val;
            }
        };
    }

    /**
     * Serializes a Contract copy of the contract, the type it is read back as. Errors are logged
     * and turned into null so callers report false instead of throwing.
     */
    private String resolveContractContent(DataContract contract) {
        try {
            return JsonUtils.toString(new Contract(contract));
        } catch (Exception cause) {
            this.logger.error(cause);
            return null;
        }
    }

    @Override
    public boolean upgrade(DataContract contract) {
        // Builds the object the same way as store, so the object handed to upgrade also reports
        // the current second as its create time. A null contract or failed serialization returns
        // false before the repository is called.
        PersistableObject obj = this.resolveObject(contract);
        if (Objects.isNull(obj)) {
            return false;
        }
        return this.repository.upgrade(obj);
    }

    @Override
    public DataContract fetch(String id) {
        // A missing record comes back as null and is returned as null; content that fails to parse
        // is also returned as null after logging.
        PersistableObject obj = this.repository.fetch(id, objectType);
        return this.resolveContract(obj);
    }

    private DataContract resolveContract(PersistableObject obj) {
        if (Objects.isNull(obj)) {
            return null;
        }
        try {
            // Parses into Contract, the class resolveContractContent serialized, so each written
            // field has a matching field to read into.
            return JsonUtils.toObject(obj.getContent(), Contract.class);
        } catch (Exception cause) {
            this.logger.error(cause);
            return null;
        }
    }

    @Override
    public boolean exists(String contractId) {
        // Looks only at id and objectType without reading or parsing content, so a record whose
        // text fetch(id) cannot parse still counts as existing.
        return this.repository.exists(contractId, objectType);
    }

    @Override
    public DataContract[] fetch() {
        // Reads every record of this repository's type in one call.
        PersistableObject[] arr = this.repository.fetch(objectType);
        if (Objects.isNull(arr)) {
            return emptyContracts;
        }
        // Records that fail to parse become null and are dropped, so the result can be shorter
        // than the record count: three records with one unparsable text give an array of two.
        return Arrays.stream(arr)
                .map(this::resolveContract)
                .filter(Objects::nonNull)
                .toArray(DataContract[]::new);
    }

}
