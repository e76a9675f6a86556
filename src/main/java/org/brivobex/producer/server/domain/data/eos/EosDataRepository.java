/*
 * Reads data contracts, transactions and account public keys from an EOS chain for the configured
 * account, and is active unless the "mock" profile is on. The constructor builds an EosDataContext
 * from the account and the contract API setting, and every lookup goes through it. Transactions
 * read from the chain are wrapped in PerTran so callers get the repository's
 * PersistableTransaction view.
 */
package org.brivobex.producer.server.domain.data.eos;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.brivobex.core.blockchain.BlockChainDataContext;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.extra.DataContractExtResolving;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.eos.EosDataContext;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.data.BlockChainDataRepository;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;
import org.brivobex.utils.log.Logger;

@Component
@Profile("!mock")
final class EosDataRepository implements BlockChainDataRepository {
    
    private final PropertyConfig properties;
    
    private final EosClient client;
    
    private final Logger logger;
    
    private final String account;
    
    private final String privateKey;
    
    /**
     * Shared by every public method. The configured account is passed as the owner for contract
     * and transaction queries.
     */
    private final BlockChainDataContext dataContext;
    
    private final DataContractExtResolving extResolving;
    
    @Autowired
    public EosDataRepository(DataContractExtResolving extResolving, PropertyConfig properties, Logger logger) {
        this.properties = properties;
        this.logger = logger;
        this.client = this.resolveClient(properties);
        this.account = properties.getAccount();
        this.privateKey = properties.getPrivateKey();
        // The client and the data context are both pointed at the same contract API value from the
        // properties.
        this.dataContext = new EosDataContext(properties.getAccount(), properties.getContractApi());
        this.extResolving = extResolving;
    }
    
    /**
     * Forwards creator, id, scope, trade type and quantity from the chain transaction. It reports
     * zero used and not done whatever the chain holds.
     */
    private final class PerTran implements PersistableTransaction {
        
        private final Transaction transaction;
        
        PerTran(Transaction transaction) {
            this.transaction = transaction;
        }
        
        @Override
        public String getCreator() {
            return transaction.getCreator();
        }
        
        @Override
        public String getTransactionId() {
            return transaction.getId();
        }
        
        @Override
        public String getScope() {
            return transaction.getScope();
        }
        
        @Override
        public byte getTradeMode() {
            return transaction.getTradeType();
        }
        
        @Override
        public int getCount() {
            return transaction.getQuantity();
        }
        
        @Override
        public int getUsed() {
            return 0;
        }
        
        @Override
        public boolean isDone() {
            return false;
        }
    }
    
    private EosClient resolveClient(PropertyConfig properties) {
        EosApi api = new EosApiImpl(properties.getContractApi());
        return new DefaultEosClient(api);
    }
    
    @Override
    public String[] getContracts() {
        // Lists only the contracts tied to the configured account.
        return this.dataContext.getDataContracts(this.account);
    }
    
    @Override
    public DataContract getContract(String contractAccount) {
        // The given contract account is resolved together with extResolving, which supplies the
        // contract's extra data.
        return this.dataContext.getSpecificationContract(contractAccount, extResolving);
    }
    
    @Override
    public PersistableTransaction[] getTransaction(DataContract contract) {
        // Any failure in the chain query is logged and turned into an empty array. Callers cannot
        // tell a failed query from a contract with no transactions.
        try {
            return Arrays.stream(
                this.dataContext.getTransactions(this.account, contract)
            ).map(PerTran::new).toArray(PerTran[]::new);
        } catch (Exception cause) {
            logger.error(cause);
            return new PersistableTransaction[0];
        }
    }
    
    
    @Override
    public PersistableTransaction getTransaction(String transactionId, DataContract contract) {
        // Unlike the list variant, exceptions here are not caught and reach the caller.
        Transaction t = this.dataContext.getTransaction(transactionId, this.account, contract);
        // A missing transaction gives null rather than an exception, so callers must check the
        // result.
        if(Objects.isNull(t)) {
            return null;
        }
        return new PerTran(t);
    }
    
    @Override
    public String getPublicKey(String account) {
        // Uses the account passed in, not the configured one.
        return this.dataContext.getPublicKey(account);
    }
    
}
