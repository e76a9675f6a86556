/*
 * Builds a data contract from an on-chain contract record. The constructor parses the record's
 * three JSON model strings (anonymity, calculation, multiparty) into the nested settings classes.
 * When a string is null, empty or whitespace, it falls back to a shared default instance instead.
 * It then asks the supplied function for the data structures named by the calculation settings,
 * and calls the extension supplier once. After construction the getters only return what was
 * built, or pass id, name, type and trade models through from the info object.
 */
package org.brivobex.eos.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import org.brivobex.core.BizConstant;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.contract.MultipartyFormula;
import org.brivobex.core.contract.MultipartyModel;
import org.brivobex.core.contract.StorageModel;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

/**
 * eos 数据合约实现
 */
public final class EosDataContract implements DataContract {
    private static final class Anonymous implements AnonymousModel{
        private static final String tableIdCard = "idno";
        private static final String tableTel = "mobile";
        private static final String tableNone = "unknown";

        /**
         * 0. 手机号
         * 1. 身份证
         * 2. 其它
         * 默认1
         */
        public int concealType = 1;
        public int concealShowBytes = 7;
        public int providerConfusionBytes = 10;
        public int maxProviderCount = 50;
        @Override
        public String getField() { return null; }
        @Override
        public String getTable() {
            if(0 == concealType) return tableTel;
            if (1 == concealType) return tableIdCard;
            return tableNone;
        }
        @Override
        public int getObfuscateSize() { return providerConfusionBytes; }
        @Override
        public int getConcealShowBytes() { return concealShowBytes; }
        @Override
        public int getObfuscateCount() { return maxProviderCount; }
    }

    /**
     * Calculation settings read from the contract's "model" JSON; when the JSON is absent,
     * dataDirectory is BizConstant.emptyIntArray.
     */
    private static final class Calculation implements CalculationModel{
        public boolean customModel = false;
        public String modelJarUrl = null;
        public String modelJarHash = null;
        public int[] dataDirectory = BizConstant.emptyIntArray;
        @Override
        public boolean isEnable() { return true; }
        @Override
        public short getCalcType() {
            if(customModel) return 1;
            return 0;
        }
        @Override
        public String getResourceSha1() { return modelJarHash; }
        @Override
        public String getResourceUrl() { return modelJarUrl; }
        @Override
        public int[] getDataSets() { return dataDirectory;  }
    }

    /**
     * Multiparty settings: inputs (params) and outputs (results) are paired into formulas by equal
     * name.
     */
    private static final class Multiparty implements MultipartyModel{
        public boolean need = false;
        public int partyCount = 2;
        public FormulaInput[] params = new FormulaInput[0];
        public FormulaOutput[] results = new FormulaOutput[0];
        /**
         * Cache that stays null until the first getFormulas call and is returned unchanged
         * afterwards.
         */
        private Formula[] formulas;

        @Override
        public boolean isEnable() { return need; }
        @Override
        public int getMinParties() { return partyCount; }
        @Override
        public MultipartyFormula[] getFormulas() {
            if(Objects.isNull(formulas)){
                List<Formula> col = new ArrayList<>();
                for(FormulaOutput o : results){
                    FormulaInput in = Arrays.stream(params).filter(p -> o.name.equals(p.name)).findFirst().orElse(null);
                    if(Objects.isNull(in)) continue;
                    col.add(new Formula(in, o));
                }
                formulas = col.toArray(new Formula[0]);
            }
            return formulas;
        }
    }

    /**
     * Adapts one matched input/output pair to MultipartyFormula; the names, expression and input
     * type are read from the two objects on each call.
     */
    private static final class Formula implements MultipartyFormula{
        private final FormulaInput input;
        private final FormulaOutput output;

        Formula(FormulaInput input, FormulaOutput output) {
            this.input = input;
            this.output = output;
        }

        @Override
        public String getOutputName() { return output.name; }
        @Override
        public String getExpr() { return output.expression; }
        @Override
        public String getInputName() { return input.name; }
        @Override
        public String getInputType() { return input.type; }
    }

    private static final class FormulaInput{
        public String name;
        public String type;
        public boolean need;
    }

    private static final class FormulaOutput{
        public String expression;
        public String type;
        public String name;
    }

    /**
     * Defaults are shared by every contract whose model JSON is blank, so all such contracts also
     * share the same Multiparty instance and its cached formulas.
     */
    private final static StorageModel defaultStoreModel = () -> false;
    private final static Anonymous defaultAnonymousModel = new Anonymous();
    private final static Calculation defaultCalculationModel = new Calculation();
    private final static Multiparty defaultMultipartyModel = new Multiparty();

    private final String code;
    private final EosDataContractInfo info;
    private final DataProducer[] producers;
    private final Anonymous anonymous;
    private final Calculation calculation;
    private final Multiparty multiparty;
    private final DataStructure[] structures;
    private final DataContractExt extra;

    /**
     * Exceptions from JSON parsing propagate out of the constructor, so no contract is built from
     * a record with malformed model text.
     */
    public EosDataContract(
            String code,
            EosDataContractInfo info,
            DataProducer[] producers,
            Supplier<DataContractExt> extSupplier,
            Function<int[], DataStructure[]> structureFunc
    ) throws Exception {
        this.code = code;
        this.info = info;
        this.producers = producers;
        /*
         * 隐私模式
         */
        this.anonymous = resolveObject(info.getAnonymousModel(), Anonymous.class, defaultAnonymousModel);
        /*
         * 计算模式
         */
        this.calculation = resolveObject(info.getCalculationModel(), Calculation.class, defaultCalculationModel);
        /*
         * 多方模式
         */
        this.multiparty = resolveObject(info.getMultipartyModel(), Multiparty.class, defaultMultipartyModel);
        // The supplier is called exactly once here. Structures are then built from
        // calculation.dataDirectory, so the calculation settings must be resolved before the
        // structure function is applied.
        this.extra = extSupplier.get();
        /*
         * 不同数据结构
         */
        this.structures = structureFunc.apply(calculation.dataDirectory);
    }

    /**
     * Returns the given default instance itself, not a copy, for null, empty or whitespace-only
     * text. Otherwise the JSON is parsed into tClass.
     */
    private <T> T resolveObject(String jsonContent, Class<? extends T> tClass, T defaultValue) throws Exception {
        if(StringUtils.isNullOrEmpty(jsonContent) || StringUtils.isNullOrWhitespace(jsonContent)) return defaultValue;
        return JsonUtils.toObject(jsonContent, tClass);
    }

    @Override
    public String getId() { return info.getId(); }

    @Override
    public String getCode() { return code; }

    @Override
    public String getName() { return info.getName(); }

    @Override
    public short getType() { return info.getType();  }

    @Override
    public DataStructure[] getStructures() { return structures; }

    /**
     * Not marked as an override; it passes through the trade models that EosDataContractInfo
     * parsed from the billing configs.
     */
    public TradeModel[] getTradeModels(){
        return info.getTradeModels();
    }

    @Override
    public DataProducer[] getProducers() {
        return producers;
    }
    @Override
    public CalculationModel getCalculationModel() { return calculation; }
    @Override
    public MultipartyModel getMultipartyModel() { return multiparty; }
    @Override
    public AnonymousModel getAnonymousModel() { return anonymous; }
    /**
     * Always the shared default storage model, whose single method returns false; the record holds
     * no storage setting.
     */
    @Override
    public StorageModel getStorageModel() { return defaultStoreModel; }
    @Override
    public DataContractExt getExtra() { return extra; }
}
