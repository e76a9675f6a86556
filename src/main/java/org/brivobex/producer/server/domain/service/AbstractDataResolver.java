/*
 * Runs one calculation against a data contract as a template method: calc looks up the contract
 * from the input, then fetches the matching transaction from a repository and checks it. It then
 * builds calculation options from the contract and configuration and hands off to the subclass's
 * doCalc. Once a result comes back, the transaction is marked used and then committed with that
 * result. Each lookup step is a protected hook, while the final ensure* wrappers reject empty ids
 * and creators whatever source an override reads them from. The repository is chosen once, at
 * construction, from configuration.
 */
package org.brivobex.producer.server.domain.service;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.modelcalc.CalcSchema;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.modelcalc.multi.MultiCalcResolver;
import org.brivobex.modelcalc.multi.MultiCalcServiceResolver;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.DataProducer;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.TransactionUnavailableException;
import org.brivobex.producer.server.domain.contract.eos.EosDataContractRepository;
import org.brivobex.producer.server.model.BaseInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

public abstract class AbstractDataResolver<Input extends BaseInput, Output> {

    /**
     * Both beans come from the Spring context when the instance is built, and field initializers
     * run before the constructor body, so config is already set when ensureRepository is called.
     */
    private final PropertyConfig                config   = SpringUtils.getBean(PropertyConfig.class) ;
    private final Logger                        logger   = SpringUtils.getBean(Logger.class) ;
    /**
     * Set once by the constructor; subclasses reach it through getRepository.
     */
    private       DataContractRepository        repository;

    /**
     * Calls the overridable ensureRepository during construction, so a subclass override runs
     * before that subclass's own instance fields are initialized and must not depend on them.
     */
    AbstractDataResolver() {
        this.repository = this.ensureRepository(this.config) ;
    }

    /**
     * Loads the class named by the contract-resolver property and uses its Spring bean; if
     * ClassUtils does not report it as compatible with DataContractRepository, or no bean comes
     * back, the EOS repository bean is used instead. An unknown class name or any other failure is
     * wrapped in ProducerServiceException.
     */
    protected DataContractRepository ensureRepository(PropertyConfig properties) {
        try {
            Class<?> cls = Class.forName(properties.getContractResolver()) ;
            if(!ClassUtils.isAssignableFrom(cls, DataContractRepository.class)) {
                return SpringUtils.getBean(EosDataContractRepository.class) ;
            }
            Object bean = SpringUtils.getBean(cls) ;
            if(Objects.isNull(bean)) {
                return SpringUtils.getBean(EosDataContractRepository.class) ;
            }
            return (DataContractRepository) bean;
        }
        catch (Exception cause) {
            throw new ProducerServiceException(cause) ;
        }
    }

    /**
     * Final so the step order cannot change: the contract comes first because the transaction
     * lookup needs it, options are built only after the transaction is confirmed, and use() runs
     * only after doCalc returns, so a failing calculation leaves the transaction neither used nor
     * committed.
     */
    public final Output calc(Input input) {
        DataContract contract    = this.resolveContract(input, this.config) ;
        Transaction  transaction = this.resolveTransaction(contract, input, this.config) ;
        if(this.confirmTransaction(transaction, contract, input)) {
            CalcSchemaOptions opt = this.resolveOptions(transaction, contract, input, this.config) ;
            Output            res = this.doCalc(transaction, contract, opt, input) ;
            transaction.use() ;
            this.doneCalc(res, transaction, contract, opt, input) ;
            return res ;
        }
        // Reached only when an override of confirmTransaction returns false; the default throws
        // instead.
        throw new TransactionUnavailableException(input.getTransactionId()) ;
    }

    /**
     * The default accepts a non-null transaction whose isValid is true and throws otherwise, so it
     * never returns false.
     */
    protected boolean confirmTransaction(Transaction transaction, DataContract contract, Input input) {
        if(Objects.nonNull(transaction) && transaction.isValid()) {
            return true ;
        }
        throw new TransactionUnavailableException(input.getTransactionId()) ;
    }

    /**
     * Starts from CalcSchema's config with multi-party calculation disabled, copying the contract
     * fields, the transaction id, the EDS endpoint and the logger.
     */
    protected CalcSchemaOptions resolveOptions(Transaction transaction, DataContract contract, Input input, PropertyConfig config) {
        CalcSchemaOptions opt = CalcSchema.getConfig()
                .setContractId(contract.getContractId())
                .setModelCalc(contract.isRequiredModelCalculation())
                .setJarDigest(contract.getJarResourceSha1Digest())
                .setJarUrl(contract.getJarResourceUrl())
                .setDataDicIds(contract.getDataSetIds())
                .setStorage(contract.isRequiredStorage())
                .setTransactionId(transaction.getTransactionId())
                .setEdsUrl(config.getEdsApi())
                .setLogger(this.logger)
                .disableMultiCalc() ;
        // Multi-party calculation is switched on only when the contract requires it, using a
        // resolver built from the configured multi-service endpoint.
        if(contract.isRequiredMultiCalculation()) {
            MultiCalcServiceResolver resolver = new MultiCalcServiceResolver(config.getMultiServiceApi()) ;
            // Collects producer service URIs, skipping null producers and null, empty or blank
            // URIs.
            String[]                  uris    = Arrays.stream(contract.getProducers())
                                                .filter(Objects::nonNull)
                                                .map(DataProducer::getServiceUri)
                                                .filter(StringUtils::isNotNullOrEmpty)
                                                .filter(StringUtils::isNotNullOrWhitespace)
                                                .toArray(String[]::new) ;
            // Example: a minimum of 3 with only 2 usable URIs throws
            // MultiCalculationServerNotEnoughException(2); equal counts pass.
            int                        min     = contract.getMinimumMultiCalculationServerSize() ;
            if(min > uris.length) {
                throw new MultiCalculationServerNotEnoughException(uris.length) ;
            }
            // Null argument entries are skipped; each remaining one maps an input name to its
            // expression.
            Arrays.stream(contract.getMultiCalculationArguments())
                    .filter(Objects::nonNull)
                    .forEach(a -> opt.putMultiCalcArgument(a.getInputName(), a.getExpr())) ;
            opt.enableMultiCalc((MultiCalcResolver) resolver, uris) ;
        }
        return opt ;
    }

    protected abstract Output doCalc(Transaction transaction, DataContract contract, CalcSchemaOptions options, Input input) ;

    /**
     * The default commits the transaction with the result and the options used; calc runs it after
     * use().
     */
    protected void doneCalc(Output result, Transaction transaction, DataContract contract, CalcSchemaOptions options, Input input) {
        transaction.commit(result, options) ;
    }

    /**
     * The transaction is looked up by id and creator, both checked as non-empty first, and scoped
     * to the contract.
     */
    protected Transaction resolveTransaction(DataContract contract, Input input, PropertyConfig config) {
        String transactionId = this.ensureTransactionId(input, config) ;
        String creator       = this.ensureTransactionCreator(input, config) ;
        return this.repository.getTransaction(transactionId, creator, contract) ;
    }

    protected DataContract resolveContract(Input input, PropertyConfig config) {
        String contractId = this.ensureContractId(input, config) ;
        return this.repository.getContract(contractId);
    }

    /**
     * Wraps the overridable getter so that a null or empty creator fails with
     * ProducerServiceException before any repository call; the two methods below follow the same
     * pattern for the transaction id and the contract id.
     */
    protected final String ensureTransactionCreator(Input input, PropertyConfig properties) {
        String creator = this.getTransactionCreator(input, properties) ;
        if(StringUtils.isNullOrEmpty(creator)) {
            throw new ProducerServiceException("交易创建账户不存在！") ;
        }
        return creator ;
    }

    protected final String ensureTransactionId(Input input, PropertyConfig properties) {
        String id = this.getTransactionId(input, properties) ;
        if(StringUtils.isNullOrEmpty(id)) {
            throw new ProducerServiceException("交易 id 不存在！") ;
        }
        return id ;
    }

    protected final String ensureContractId(Input input, PropertyConfig properties) {
        String id = this.getContractId(input, properties) ;
        if(StringUtils.isNullOrEmpty(id)) {
            throw new ProducerServiceException("合约 id 不存在！") ;
        }
        return id ;
    }

    /**
     * This and the two getters below are hooks that read straight from the input by default; the
     * properties argument is not used here.
     */
    protected String getTransactionCreator(Input input, PropertyConfig properties) {
        return input.getCreator() ;
    }

    protected String getTransactionId(Input input, PropertyConfig properties) {
        return input.getTransactionId() ;
    }

    protected String getContractId(Input input, PropertyConfig properties) {
        return input.getContractId() ;
    }

    protected final DataContractRepository getRepository() {
        return this.repository ;
    }

}
