package org.brivobex.producer.server.domain.contract;

import org.brivobex.modelcalc.CalcSchemaOptions;

/**
 * 数据合约知识库
 */
public interface DataContractRepository {
    /**
     * 获取数据合约
     *
     * @param contractId 合约 id
     * @return 数据合约
     */
    DataContract getContract(String contractId);

    /**
     * 获取指定的事务
     *
     * @param transactionId 事务 id
     * @param creator       事务创建者
     * @param contract      数据合约
     * @return transaction
     */
    Transaction getTransaction(String transactionId, String creator, DataContract contract);

    /**
     * 提交事务
     *
     * @param transaction 事务
     * @param contract    数据合约
     * @param result      保存的结果
     * @param options     保存的配置
     */
    void commitTransaction(Object result, Transaction transaction, DataContract contract, CalcSchemaOptions options);
}
