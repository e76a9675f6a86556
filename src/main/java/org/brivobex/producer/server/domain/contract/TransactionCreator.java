/*
 * Immutable pair of account name and public key identifying who created a transaction. The shared
 * unknown instance has the name "none" and a null key.
 */
package org.brivobex.producer.server.domain.contract;

/**
 * 事务创建者
 * <p>值对象</p>
 */
public final class TransactionCreator {
    /**
     * 未知事务创建者
     */
    public final static TransactionCreator unknown = new TransactionCreator("none", null);
    private final String accountName;
    private final String publicKey;

    /**
     * 构造事务创建者
     *
     * @param accountName 事务创建者账户名称
     * @param publicKey   事务创建者账户公钥
     */
    public TransactionCreator(String accountName, String publicKey) {
        this.accountName = accountName;
        // Neither argument is checked here, so a null name or key is stored as given.
        this.publicKey = publicKey;
    }

    /**
     * @return 事务创建者账户名称
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @return 事务创建者账户公钥
     */
    public String getPublicKey() {
        return publicKey;
    }
}
