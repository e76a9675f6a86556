package org.brivobex.producer.server.domain.contract;

import org.brivobex.modelcalc.CalcSchemaOptions;

/**
 * 数据合约
 */
public interface DataContract {
    /**
     * @return 合约 id
     */
    String getContractId();

    /**
     * @return 合约数据生产者集合
     */
    DataProducer[] getProducers();

    /**
     * 是否要求模型计算服务
     *
     * @return 要求返回 {@code true}；否则 {@code false}
     */
    boolean isRequiredModelCalculation();

    /**
     * @return jar 包 SHA1 digest
     */
    String getJarResourceSha1Digest();

    /**
     * @return jar 包下载地址
     */
    String getJarResourceUrl();

    /**
     * @return int[] 数据集 id 数组
     */
    int[] getDataSetIds();

    /**
     * 是否要求多方计算服务
     *
     * @return 要求返回 {@code true}；否则 {@code false}
     */
    boolean isRequiredMultiCalculation();

    /**
     * @return {@link MultiCalcArgument} 集合
     */
    MultiCalcArgument[] getMultiCalculationArguments();

    /**
     * @return 中心计算节点数
     */
    int getMinimumMultiCalculationServerSize();

    /**
     * 是否要求数据保存服务
     *
     * @return 要求返回 {@code true}；否则 {@code false}
     */
    default boolean isRequiredStorage() {
        // Storage is opt-in: implementations must override this to request it.
        return false;
    }

    /**
     * @return 匿名字段
     */
    String getAnonymousField();

    /**
     * @return 最小混淆数
     */
    int getMinimumObfuscateSize();

    /**
     * @return 关联合约知识库
     */
    DataContractRepository getRepository();

    /**
     * 获取合约事务
     *
     * @param transactionId 事务 id
     * @param creator       事务创建者
     * @return transaction
     */
    default Transaction takeTransaction(String transactionId, String creator) {
        // Lookup goes through the repository this contract belongs to, passing itself so the
        // transaction is tied to this contract.
        return getRepository().getTransaction(transactionId, creator, this);
    }

    /**
     * 提交事务
     *
     * @param transaction 事务
     * @param result      保存的结果
     * @param options     保存的配置
     */
    default void commitTransaction(Object result, Transaction transaction, CalcSchemaOptions options) {
        // The repository does the actual commit; this only supplies the contract.
        getRepository().commitTransaction(result, transaction, this, options);
    }
}
