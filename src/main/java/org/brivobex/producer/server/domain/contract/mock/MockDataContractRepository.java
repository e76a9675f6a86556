/*
 * Spring component that serves contracts and transactions from configuration rather than from any
 * store. Every contract id gets a new MockDataContract built from the same injected property
 * strings, and every transaction lookup gets a new MockTransaction. Nothing is kept between calls
 * and committing changes nothing, so used ticks never carry over from one lookup to the next.
 */
package org.brivobex.producer.server.domain.contract.mock;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.producer.server.domain.contract.BlockChainDataContractRepository;
import org.brivobex.producer.server.domain.contract.DataContract;
import org.brivobex.producer.server.domain.contract.Transaction;

@Component
public class MockDataContractRepository implements BlockChainDataContractRepository {

    @Value("${mock.contract.producers}")
    private String contractProducers;

    @Value("${mock.contract.mode.jar.url}")
    private String jarUrl;

    @Value("${mock.contract.mode.jar.md5}")
    private String jarMd5;

    @Value("${mock.contract.anonymous.filed}")
    private String anonymousField;

    @Value("${mock.contract.data.dic.ids}")
    private String dataDicIds;

    /**
     * Any id is accepted, null included; the contract id is the only value that differs between
     * the contracts returned.
     */
    @Override
    public DataContract getContract(String contractId) {
        return new MockDataContract(
                contractId
                , contractProducers
                ,jarUrl
                ,jarMd5
                ,anonymousField
                ,dataDicIds
                ,this);
    }

    @Override
    public Transaction getTransaction(String transactionId, String creator, DataContract contract) {
        return new MockTransaction(transactionId,creator,contract);
    }

    /**
     * Discards the result and leaves every field unchanged.
     */
    @Override
    public void commitTransaction(Object result, Transaction transaction, DataContract contract, CalcSchemaOptions options) {}
}
