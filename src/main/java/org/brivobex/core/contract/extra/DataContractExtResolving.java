package org.brivobex.core.contract.extra;

/**
 * Looks up extra contract details by name from an outside source.
 */
public interface DataContractExtResolving {

    /**
     * 解释合约的额外信息项目描述
     *
     * @param contractName 合约名称
     */
    DataContractExt resolve(String contractName);

}
