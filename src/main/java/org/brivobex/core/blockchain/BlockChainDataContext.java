package org.brivobex.core.blockchain;

import java.util.Objects;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.SpecificationContract;
import org.brivobex.core.contract.extra.DataContractExtResolving;
import org.brivobex.core.credit.CreditProofCapitalAccount;
import org.brivobex.core.transaction.Transaction;

/**
 * 区块链数据上下文对象类
 *
 */
public interface BlockChainDataContext {
    /**
     * 获取链上的账号
     *
     * @param account 账号名称；
     * @return 返回查询的账号；
     */
    BlockChainAccount getAccount(String account);

    /**
     * 查询指定账号的公钥；
     *
     * @param account 账号名称；
     * @return 返回账号公钥；
     */
    default String getPublicKey(String account) {
        // A missing account yields a null key, not an exception.
        BlockChainAccount acc = this.getAccount(account);
        if (Objects.isNull(acc)) {
            return null;
        }
        return acc.getPublicKey();
    }

    /**
     * 查询账号拥有的合约Id列表；
     *
     * @param account 账号名称；
     * @return 返回合约ID列表；
     */
    String[] getDataContracts(String account);

    /**
     * 查询合约数据；
     *
     * @param contractId 合约Id；
     * @return 返回合约数据；
     */
    DataContract getDataContract(long contractId);

    /**
     * 根据合约数据解析接口及扩展信息的解析方式查询合约数据；
     *
     * @param contractId 合约Id；
     * @param resolving  扩展解析方式；
     * @return 返回合约数据；
     */
    DataContract getDataContract(String contractId, DataContractExtResolving resolving);

    /**
     * 查询合约的规范化数据；
     *
     * @param contractId 合约id；
     * @param resolving  扩展解析方式；
     * @return 返回规范合约数据；
     */
    SpecificationContract getSpecificationContract(String contractId, DataContractExtResolving resolving);

    /**
     * Transaction lookups are scoped both to the account and to the given data contract.
     */
    Transaction[] getTransactions(String account, DataContract contract);

    Transaction getTransaction(String account, String transactionId, DataContract contract);

    Transaction[] getPublished(String account, DataContract contract);

    Transaction getPublished(String account, String transactionId, DataContract contract);

    /**
     * The credit proof account is looked up by account name alone, with no contract scope.
     */
    CreditProofCapitalAccount getCreditProofAccount(String account);
}
