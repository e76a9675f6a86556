/*
 * Extends a calculation query with a multiparty step. Once the single-party query yields a
 * CalculationQueryResult, adviceInvoke passes its CalcResult, the contract and a context builder
 * to the MultiCalculationFactory bean and returns both results together. Builder supplies the
 * local account, its public key from the block-chain repository and a signing function bound to
 * the configured private key. Context exposes these to the factory along with the query id, the
 * formula parameters and the producer node URLs. It also lets the factory register or remove RPC
 * services in the RpcServiceCollection bean.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.MultipartyFormula;
import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.multicalc.MultiCalculationContext;
import org.brivobex.multicalc.MultiCalculationParameter;
import org.brivobex.multicalc.MultiCalculationResult;
import org.brivobex.multicalc.core.MultiCalculationContextBuilder;
import org.brivobex.multicalc.core.MultiCalculationFactory;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.data.BlockChainDataRepository;
import org.brivobex.producer.server.domain.exceptions.MultiCalcNetworkEndpointNotFoundException;
import org.brivobex.producer.server.domain.exceptions.MultiCalculationFactoryNotFoundException;
import org.brivobex.producer.server.domain.exceptions.MultipartyCalculationParameterNotFoundException;
import org.brivobex.producer.server.domain.exceptions.SignatureForMultipartyCalculationException;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.producer.server.model.SimpleInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.rpc.RpcServiceCollection;
import org.brivobex.utils.rpc.parser.RpcParser;

/**
 * 实现了多方数据计算的 数据查询 接口实现
 * <p>此类的数据查询接口，在进行了多方数据计算后，返回计算所得的结果</p>
 *
 */
class MultipartyOnlyQuerying extends CalculationQueryingAdvice<MultipartyQueryResult>
        implements MultipartyQuerying {
    
    /**
     * Final, so subclasses change the multiparty step only through hooks such as
     * getContextBuilder.
     */
    @Override
    protected final MultipartyQueryResult adviceInvoke(final CalculationQueryResult result,
            final DataContext<String> context, final ServiceBuilder builder, final SimpleInput input,
            final DataContract contract, final PropertyConfig properties) {
        // The factory is fetched on each call; a null bean throws
        // MultiCalculationFactoryNotFoundException before any context builder is created.
        MultiCalculationFactory factory = SpringUtils.getBean(MultiCalculationFactory.class);
        if (Objects.isNull(factory)) {
            throw new MultiCalculationFactoryNotFoundException(null);
        }
        MultiCalculationContextBuilder contextBuilder = getContextBuilder(input, properties);
        CalcResult calcResult = result.getCalculationResult();
        // The factory receives the builder rather than a context, so Builder.build is invoked
        // inside the factory, not here.
        MultiCalculationResult multiResult = factory.calc(calcResult, contract, contextBuilder);
        
        return new Result(calcResult, multiResult);
    }
    
    /**
     * Overridable hook; the default captures input and properties in a new Builder per query.
     */
    protected MultiCalculationContextBuilder getContextBuilder(final BaseInput input, final PropertyConfig properties) {
        return new Builder(input, properties);
    }
    
    private final class Builder implements MultiCalculationContextBuilder {
        
        private final BaseInput input;
        
        private final PropertyConfig properties;
        
        Builder(BaseInput input, final PropertyConfig properties) {
            this.input = input;
            this.properties = properties;
        }
        
        /**
         * Reads the account and looks up its public key on every build. The signing lambda keeps a
         * reference to properties, so the private key is read at signing time rather than here.
         */
        public MultiCalculationContext build(final CalcResult result, final DataContract contract) {
            final String account = properties.getAccount();
            final String publicKey = ensurePublicKey(account);
            return new Context(account, publicKey, input, contract, s -> doSignature(s, properties));
        }
        
        /**
         * Any signing failure is wrapped in SignatureForMultipartyCalculationException.
         */
        private String doSignature(final String plaintext, final PropertyConfig properties) {
            try {
                return SignatureUtil.sign(properties.getPrivateKey(), plaintext);
            } catch (Exception cause) {
                throw new SignatureForMultipartyCalculationException(cause);
            }
        }
        
        private String ensurePublicKey(final String account) {
            return BlockChainDataRepository.defaultRepository().getPublicKey(account);
        }
    }
    
    /**
     * Per-query view handed to the multiparty calculation; every value comes from the captured
     * input, the contract or Builder.
     */
    private final class Context implements MultiCalculationContext {
        
        private final String account;
        
        private final String publicKey;
        
        private final BaseInput input;
        
        private final DataContract contract;
        
        private final Function<String, String> signatureFunc;
        
        Context(String account, String publicKey, BaseInput input, DataContract contract,
                final Function<String, String> signatureFunc) {
            this.account = account;
            this.publicKey = publicKey;
            this.input = input;
            this.contract = contract;
            this.signatureFunc = signatureFunc;
        }
        
        public String getQueryId() {
            return input.getQueryId();
        }
        
        @Override
        public String getContractId() {
            return contract.getCode();
        }
        
        public String getAccount() {
            return account;
        }
        
        public String getPublicKey() {
            return publicKey;
        }
        
        public String signature(final String plaintext) {
            return signatureFunc.apply(plaintext);
        }
        
        /**
         * Checks a signature against the public key passed in, not this node's own key; errors are
         * wrapped and thrown rather than returned as false.
         */
        public boolean verify(final String plaintext, final String sign, final String publicKey) {
            try {
                return org.brivobex.eos.utils.SignatureUtil.verify(publicKey, plaintext, sign);
            } catch (Exception cause) {
                throw new SignatureForMultipartyCalculationException(cause);
            }
        }
        
        /**
         * Each non-null formula becomes a Parameter; a null formula array, or one holding only
         * nulls, throws MultipartyCalculationParameterNotFoundException with the contract code.
         */
        @Override
        public MultiCalculationParameter[] getParameters() {
            final MultipartyFormula[] formulas = contract.getMultipartyModel().getFormulas();
            if (Objects.isNull(formulas)) {
                throw new MultipartyCalculationParameterNotFoundException(contract.getCode());
            }
            final MultiCalculationParameter[] parameters = Arrays.stream(formulas)
                    .filter(Objects::nonNull)
                    .map(formula -> new Parameter(formula))
                    .toArray(Parameter[]::new);
            if (0 == parameters.length) {
                throw new MultipartyCalculationParameterNotFoundException(contract.getCode());
            }
            return parameters;
        }
        
        /**
         * Only a null producer array throws. Null producers, empty URIs and duplicates are
         * dropped, so the result may be empty, and two producers sharing one URI give one URL.
         */
        @Override
        public String[] getMultipartyCalculationNodeUrls() {
            final DataProducer[] producers = contract.getProducers();
            if (Objects.isNull(producers)) {
                throw new MultiCalcNetworkEndpointNotFoundException(contract.getCode());
            }
            return Arrays.stream(producers)
                    .filter(Objects::nonNull)
                    .map(DataProducer::getServiceUri)
                    .filter(StringUtils::isNotNullOrEmpty)
                    .distinct()
                    .toArray(String[]::new);
        }
        
        /**
         * Does nothing when no RpcServiceCollection bean exists; otherwise registers the instance
         * under its service type with an empty parser array.
         */
        public <S, E extends S> void bindRpcService(E serviceInstance, Class<S> serviceType) {
            final RpcServiceCollection collection = SpringUtils.getBean(RpcServiceCollection.class);
            if (Objects.isNull(collection)) {
                return;
            }
            collection.addService(serviceInstance, serviceType, new RpcParser[0]);
        }
        
        /**
         * Also does nothing without the bean; removal is keyed by service type only.
         */
        public <S, E extends S> void unbindRpcService(E serviceInstance, Class<S> serviceType) {
            final RpcServiceCollection collection = SpringUtils.getBean(RpcServiceCollection.class);
            if (Objects.isNull(collection)) {
                return;
            }
            collection.removeService(serviceType);
        }
    }
    
    /**
     * Maps a formula's input and output names to the parameter's input and output fields.
     */
    private final class Parameter implements MultiCalculationParameter {
        
        private final MultipartyFormula formula;
        
        Parameter(MultipartyFormula formula) {
            this.formula = formula;
        }
        
        @Override
        public String getInputField() {
            return formula.getInputName();
        }
        
        @Override
        public String getOutputField() {
            return formula.getOutputName();
        }
    }
    
    /**
     * getData returns the multiparty outcome, while getCalculationResult keeps the single-party
     * CalcResult that was handed to the factory.
     */
    private final class Result implements MultipartyQueryResult {
        
        private final CalcResult calculationResult;
        private final MultiCalculationResult multiResult;
    
        Result(CalcResult calculationResult, MultiCalculationResult multiResult) {
            this.calculationResult = calculationResult;
            this.multiResult = multiResult;
        }
    
        @Override
        public CalcResult getCalculationResult() {
            return calculationResult;
        }
    
        @Override
        public Object getData() {
            return multiResult.getResult();
        }
    }
}
