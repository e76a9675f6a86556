/*
 * Puts a Redis cache in front of an optional inner DataContractRepository. Contract lookups ask
 * the inner repository first and copy any hit into Redis, using the Redis record only when the
 * inner repository is absent, returns null or throws. Transaction lookups go the other way, Redis
 * first and then the inner repository, and the result is written to Redis. Contracts from the
 * inner repository are handed out inside BlockChainDataContractWrap and unwrapped before any call
 * goes back to it.
 */
package org.brivobex.producer.server.domain.contract.redis;

import java.util.Objects;

import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractIdRequiredException;
import org.brivobex.producer.server.domain.contract.DataContractNotFoundException;
import org.brivobex.producer.server.domain.contract.DataContractRepository;
import org.brivobex.producer.server.domain.contract.DataProducer;
import org.brivobex.producer.server.domain.contract.MultiCalcArgument;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.domain.contract.TransactionUnavailableException;
import org.brivobex.producer.server.util.RedisUtils;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

public final class RedisDataContractRepository implements DataContractRepository {

    /**
     * This class is not itself Spring-managed: RedisUtils and Logger are fetched through
     * SpringUtils at construction, so the application context must be ready by then. A null
     * repository makes every lookup and commit Redis-only.
     */
    public RedisDataContractRepository(DataContractRepository repository){
        this.repository=repository;
        this.redisUtils=SpringUtils.getBean(RedisUtils.class);
        this.logger=SpringUtils.getBean(Logger.class);
    }

    private final DataContractRepository repository;
    private final RedisUtils redisUtils;
    private final Logger logger;

    @Override
    public DataContract getContract(String contractId) {
        // Null, empty and whitespace-only ids are all rejected with
        // DataContractIdRequiredException before any lookup.
        if(StringUtils.isNullOrEmpty(contractId)
                || StringUtils.isNullOrWhitespace(contractId)){
            throw new DataContractIdRequiredException();
        }
        final String k= ensureContractKey(contractId);

        // The inner repository's answer takes precedence on every call and overwrites the Redis
        // record each time. If that write fails, putContract throws and the lookup fails even
        // though the inner repository answered.
        DataContract c=resolveBlockChainContract(contractId);
        if(Objects.nonNull(c)){
            putContract(k,c);
            return new BlockChainDataContractWrap(c,this);
        }

        try {
            RedisDataContractPo p=  redisUtils.getKey(k, RedisDataContractPo.class);
            if(Objects.isNull(p)){
                throw new DataContractNotFoundException(contractId);
            }
            return new RedisDataContract(p,this);
        }
        catch (DataContractNotFoundException cause){
            throw cause;
        }
        catch (Exception cause){
            throw new ProducerServiceException(cause);
        }
    }

    private void putContract(String k, DataContract contract){
        try {
            RedisDataContractPo p=new RedisDataContractPo(contract);
            redisUtils.putKey(k,p);
        }
        catch (Exception cause){
            throw new ProducerServiceException(cause);
        }
    }

    /**
     * Returns null when there is no inner repository or when it throws; the error is only logged,
     * so a failure there falls back to Redis.
     */
    private DataContract resolveBlockChainContract(String contractId){
        if(Objects.isNull(this.repository)){
            return null;
        }
        try {
            return repository.getContract(contractId);
        }
        catch (Exception cause){
            logger.error(cause);
            return null;
        }
    }

    @Override
    public Transaction getTransaction(String transactionId, String creator, DataContract contract) {
        // With a null contract the id appears as the text "null" in the key. Creator "alice",
        // contract "c1" and transaction "t1" give "producer-alice-c1-t1".
        String cid=Objects.isNull(contract)?null:contract.getContractId();
        final String k=ensureAvailableTransactionKey(transactionId,cid,creator);
        // Only the available key is read, never the eof key, so a transaction already moved to eof
        // misses here and is requested from the inner repository again.
        Transaction t=getTransaction(k,contract);
        if(Objects.nonNull(t)){
            return t;
        }

        if(Objects.nonNull(repository)){
            DataContract raw=contract;
            if(contract instanceof BlockChainDataContractWrap){
                raw=((BlockChainDataContractWrap)contract).getBlockChainContract();
            }
            t= repository.getTransaction(transactionId,creator,raw);
        }
        if(Objects.isNull(t)){
            throw new TransactionUnavailableException(transactionId);
        }
        // Cached under a key built from the transaction's own creator account name, so a later hit
        // needs the creator argument to match that name.
        putTransaction(t,contract);
        return t;
    }

    /**
     * A Redis read failure is logged and treated as a miss, which sends the lookup on to the inner
     * repository. The rebuilt TransactionVo gets the contract passed in here, not a stored one.
     */
    private Transaction getTransaction(String key, DataContract contract){
        try {
            RedisTransactionPo po=redisUtils.getKey(key, RedisTransactionPo.class);
            if(Objects.isNull(po)){
                return null;
            }
            return new TransactionVo(po,contract);
        }
        catch (Exception cause){
            logger.error(cause);
            return null;
        }
    }

    @Override
    public void commitTransaction(Object result, Transaction transaction, DataContract contract, CalcSchemaOptions options) {
        // The inner commit runs first; if it throws, putTransaction is never reached and the Redis
        // record stays as it was.
        if(Objects.nonNull(repository)){
            DataContract c=contract;
            if(contract instanceof BlockChainDataContractWrap){
                c=((BlockChainDataContractWrap) contract).getBlockChainContract();
            }

            repository.commitTransaction(result,transaction,c,options);
        }

        putTransaction(transaction,contract);
    }

    /**
     * Saves a snapshot of the transaction, including its used tick count at this moment. The
     * transaction, its creator and the contract must all be non-null, since each is read here.
     */
    private void putTransaction(Transaction transaction, DataContract contract){
        String tid=transaction.getTransactionId();
        String cid=contract.getContractId();
        String aut=transaction.getCreator().getAccountName();
        String k= ensureAvailableTransactionKey(tid,cid,aut);
        // Once isValid() is false, the available key is deleted and the record goes under the eof
        // key instead, e.g. "producer-alice-c1-t1-eof", which getTransaction never reads.
        // removeKey is outside the try, so a failure there is not wrapped.
        if(!transaction.isValid()){
            redisUtils.removeKey(k);
            k= ensureEofTransactionKey(tid,cid,aut);
        }

        RedisTransactionPo p=new RedisTransactionPo(transaction);
        try {
            redisUtils.putKey(k,p);
        }
        catch (Exception cause){
            throw new ProducerServiceException(cause);
        }
    }

    private String ensureAvailableTransactionKey(String transactionId, String contractId, String creator){
        return ensureTransactionKey(transactionId,contractId,creator,null);
    }

    private String ensureEofTransactionKey(String transactionId, String contractId, String creator){
        return ensureTransactionKey(transactionId,contractId,creator,keySuffixTransactionEof);
    }

    /**
     * Joins prefix, creator, contract id and transaction id with "-"; a null or empty suffix adds
     * nothing, and any other suffix is added after one more delimiter. Null parts appear as the
     * text "null".
     */
    private String ensureTransactionKey(String transactionId, String contractId, String creator,String suffix){
        String s=keyPrefix+keyDelimiter+creator+keyDelimiter+contractId+keyDelimiter+transactionId;
        if(StringUtils.isNotNullOrEmpty(suffix)){
            s+=keyDelimiter+suffix;
        }
        return s;
    }

    /**
     * Contract "c1" maps to "producer-c1-contract".
     */
    private String ensureContractKey(String contractId){
        return keyPrefix
                +keyDelimiter
                +contractId
                +keyDelimiter
                +keySuffixContract;
    }


    private static final String keyDelimiter="-";
    private static final String keyPrefix="producer";
    private static final String keySuffixTransactionEof="eof";
    private static final String keySuffixContract="contract";

    /**
     * Marks a contract as coming from the inner repository. Every getter delegates to that
     * contract except getRepository, which returns this Redis repository, and
     * getBlockChainContract exposes the original so it can be unwrapped.
     */
    private final class BlockChainDataContractWrap implements DataContract{

        private final DataContract contract;
        private final RedisDataContractRepository repository;

        BlockChainDataContractWrap(DataContract contract,RedisDataContractRepository repo){
            this.contract=contract;
            this.repository=repo;
        }

        @Override
        public String getContractId() {
            return contract.getContractId();
        }

        @Override
        public DataProducer[] getProducers() {
            return contract.getProducers();
        }

        @Override
        public boolean isRequiredModelCalculation() {
            return contract.isRequiredModelCalculation();
        }

        @Override
        public String getJarResourceSha1Digest() {
            return contract.getJarResourceSha1Digest();
        }

        @Override
        public String getJarResourceUrl() {
            return contract.getJarResourceUrl();
        }

        @Override
        public int[] getDataSetIds() {
            return contract.getDataSetIds();
        }

        @Override
        public boolean isRequiredMultiCalculation() {
            return contract.isRequiredMultiCalculation();
        }

        @Override
        public MultiCalcArgument[] getMultiCalculationArguments() {
            return contract.getMultiCalculationArguments();
        }

        @Override
        public int getMinimumMultiCalculationServerSize() {
            return contract.getMinimumMultiCalculationServerSize();
        }

        @Override
        public String getAnonymousField() {
            return contract.getAnonymousField();
        }

        @Override
        public int getMinimumObfuscateSize() {
            return contract.getMinimumObfuscateSize();
        }

        @Override
        public DataContractRepository getRepository() {
            return repository;
        }

        DataContract getBlockChainContract(){
            return contract;
        }
    }
}
