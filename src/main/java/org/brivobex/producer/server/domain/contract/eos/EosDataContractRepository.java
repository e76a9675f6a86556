/*
 * Builds blockchain contract handles and routes order lookup and order commit through one shared
 * transaction resolver. getContract creates a new RPC client on each call from the configured
 * contract API address and hands it, together with this repository, to an EosDataContract.
 * getTransaction and commitTransaction accept only contracts built that way; any other
 * DataContract is rejected before the resolver sees it.
 */
package org.brivobex.producer.server.domain.contract.eos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.BlockChainDataContractRepository;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.DataContractUnsupportedException;
import org.brivobex.producer.server.domain.contract.Transaction;

@Component
public class EosDataContractRepository implements BlockChainDataContractRepository {
    
    /**
     * Static, so every repository instance and every thread shares the same resolver.
     */
    private final static TransactionEosContractResolver transactionResolver = TransactionEosContractResolver.defaultResolver;
    private final PropertyConfig properties;

    @Autowired
    public EosDataContractRepository(PropertyConfig properties) {
        this.properties = properties;
    }

    @Override
    public DataContract getContract(String contractId) {
        try {
            // A new API and client are built per call, so the contract API address is read from
            // the configuration each time; any failure while building them is rethrown as
            // ProducerServiceException.
            EosApi api = new EosApiImpl(properties.getContractApi());
            EosClient client = new DefaultEosClient(api);
            return new EosDataContract(contractId, client, this);
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }
    
    @Override
    public Transaction getTransaction(String transactionId, String creator, DataContract contract) {
        EosDataContract c = ensureContract(contract);
        return transactionResolver.takeTransaction(transactionId, creator, c);
    }
    
    @Override
    public void commitTransaction(Object result, Transaction transaction, DataContract contract, CalcSchemaOptions options) {
        // The commit runs only when isValid() returns false; for a transaction that reports true
        // the call does nothing.
        if (!transaction.isValid()) {
            EosDataContract c = ensureContract(contract);
            transactionResolver.commitTransaction(result, transaction, c);
        }
    }

    /**
     * Casts to the EOS contract type that the resolver needs; a contract of any other type raises
     * DataContractUnsupportedException carrying its id.
     */
    private EosDataContract ensureContract(DataContract contract) {
        if (contract instanceof EosDataContract) {
            return (EosDataContract)contract;
        }
        throw new DataContractUnsupportedException(contract.getContractId());
    }

}
