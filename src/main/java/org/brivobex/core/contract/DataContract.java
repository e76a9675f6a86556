package org.brivobex.core.contract;

import org.brivobex.core.contract.extra.DataContractExt;

/**
 * 资源描述合约
 *
 */
public interface DataContract {

    /**
     * 获取id
     */
    String getId();

    /**
     * 获取编号
     */
    String getCode();

    /**
     * 获取名称
     */
    String getName();

    /**
     * 获取资源合约类型
     *
     * @return 返回{@link DataContractType}
     */
    short getType();

    /**
     * 获取数据结构
     */
    DataStructure[] getStructures();

    /**
     * 获取计量模型
     */
    TradeModel[] getTradeModels();

    /**
     * 获取信息项目合约额外内修
     */
    DataContractExt getExtra();

    /**
     * 获取供应商数组
     */
    DataProducer[] getProducers();

    /**
     * 获取计算模型
     */
    CalculationModel getCalculationModel();

    /**
     * 获取多方计算模型
     */
    MultipartyModel getMultipartyModel();

    /**
     * 获取匿名查询模型
     */
    AnonymousModel getAnonymousModel();

    /**
     * 获取存证模型
     */
    StorageModel getStorageModel();
}
