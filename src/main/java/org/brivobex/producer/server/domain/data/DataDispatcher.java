/*
 * Serves on-demand loads of contracts and transactions asynchronously. A caller appends a request
 * object carrying an id and a callback; process later resolves the request and calls the callback
 * with the result. Contracts are always fetched from the blockchain repository and then saved in
 * the contract repository. Transactions are first looked up in the transaction repository. On a
 * miss, they are fetched from the chain using the contract named by the key's scope, then stored.
 * When nothing is found, the callback is never called and the caller gets no notice.
 */
package org.brivobex.producer.server.domain.data;

import java.util.Objects;
import java.util.function.Consumer;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.domain.data.contract.DataContractPersistableRepository;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;
import org.brivobex.producer.server.domain.data.transaction.Transaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionKeyObject;
import org.brivobex.producer.server.domain.data.transaction.TransactionPersistenceRepository;
import org.brivobex.utils.async.AsyncServerBuilder;
import org.brivobex.utils.async.NonBlockingAsyncServer;
import org.brivobex.utils.async.NonBlockingObject;

public final class DataDispatcher extends NonBlockingAsyncServer implements AsyncServerBuilder {

    private final DataContractPersistableRepository contractRepository;

    private final TransactionPersistenceRepository transactionRepository;

    private final BlockChainDataRepository blockChainDataRepository;

    /**
     * Queued request for a contract; the consumer receives the resolved contract.
     */
    private class ContractObject implements NonBlockingObject {

        private final String contractId;
        private final Consumer<DataContract> consumer;

        ContractObject(String contractId, Consumer<DataContract> consumer) {
            this.contractId = contractId;
            this.consumer = consumer;
        }

        String getContractId() {
            return this.contractId;
        }

        void invoke(DataContract contract) {
            this.consumer.accept(contract);
        }

    }

    /**
     * Queued request for a transaction. The key object supplies the transaction id, the scope used
     * as a contract id, and the full string key for the local store.
     */
    private final class TransactionObject implements NonBlockingObject {

        private final TransactionKeyObject keyObject;
        private final Consumer<Transaction> consumer;

        TransactionObject(TransactionKeyObject keyObject, Consumer<Transaction> consumer) {
            this.keyObject = keyObject;
            this.consumer = consumer;
        }

        String getTransactionId() {
            return this.keyObject.getTransactionId();
        }

        String getScope() {
            return this.keyObject.getScope();
        }

        /**
         * The key object's string form is the lookup key passed to the transaction repository.
         */
        String getKey() {
            return this.keyObject.toString();
        }

        void invoke(Transaction transaction) {
            this.consumer.accept(transaction);
        }

    }

    public DataDispatcher(
            DataContractPersistableRepository contractRepository,
            TransactionPersistenceRepository transactionRepository,
            BlockChainDataRepository blockChainDataRepository) {
        this.contractRepository = contractRepository;
        this.transactionRepository = transactionRepository;
        this.blockChainDataRepository = blockChainDataRepository;
    }

    /**
     * 获取数据合约仓库链接对象
     *
     * @return 数据合约仓库链接对象
     */
    public DataContractPersistableRepository getContractRepository() {
        return this.contractRepository;
    }

    /**
     * 获取数据交易仓库链接对象
     *
     * @return 数据交易仓库链接对象
     */
    public TransactionPersistenceRepository getTransactionRepository() {
        return this.transactionRepository;
    }

    /**
     * 获取区块链仓库链接对象
     *
     * @return 区块链仓库链接对象
     */
    public BlockChainDataRepository getBlockChainDataRepository() {
        return this.blockChainDataRepository;
    }

    /**
     * 处理数据合约加载
     *
     * @param contractId 数据合约Id
     * @param callback   回调接口
     */
    public void loadContract(String contractId, Consumer<DataContract> callback) {
        // Only queues the request; the callback runs later from process, and not at all if the
        // contract cannot be resolved.
        super.append(new ContractObject(contractId, callback));
    }

    /**
     * 处理数据交易加载
     *
     * @param key      数据交易键值
     * @param callback 回调接口
     */
    public void loadTransaction(TransactionKeyObject key, Consumer<Transaction> callback) {
        super.append(new TransactionObject(key, callback));
    }

    @Override
    protected void process(NonBlockingObject object) {
        // Objects of any other type fall through and are ignored.
        if (object instanceof ContractObject) {
            this.processContract((ContractObject) object);
            return;
        }
        if (object instanceof TransactionObject) {
            this.processTransaction((TransactionObject) object);
        }
    }

    private void processTransaction(TransactionObject obj) {
        Transaction t = this.resolveTransaction(obj);
        if (Objects.isNull(t)) return;
        obj.invoke(t);
    }

    private Transaction resolveTransaction(TransactionObject obj) {
        // The local store is checked first, so a stored transaction is returned without calling
        // the chain.
        PersistableTransaction t = this.transactionRepository.fetch(obj.getKey());
        if (Objects.nonNull(t)) return t;

        // On a miss, the scope is resolved as a contract id, which also upserts that contract into
        // the contract repository.
        DataContract c = this.resolveContract(obj.getScope());
        if (Objects.isNull(c)) return null;

        t = this.blockChainDataRepository.getTransaction(obj.getTransactionId(), c);
        if (Objects.isNull(t)) return null;

        // The result of store is ignored; the fetched transaction is returned either way.
        this.transactionRepository.store(t);
        return t;
    }

    private void processContract(ContractObject obj) {
        DataContract c = this.resolveContract(obj.getContractId());
        if (Objects.isNull(c)) return;
        obj.invoke(c);
    }

    private DataContract resolveContract(String contractId) {
        // Always queries the chain, even for a contract already persisted, and upserts the result
        // through put.
        DataContract c = this.blockChainDataRepository.getContract(contractId);
        if (Objects.isNull(c)) return null;

        this.contractRepository.put(c);
        return c;
    }

}
