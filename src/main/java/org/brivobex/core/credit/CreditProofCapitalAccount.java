package org.brivobex.core.credit;

/**
 * 数联贷可信凭证资金账户。
 */
public interface CreditProofCapitalAccount {

    /**
     * 账户ID.
     *
     * @return 账户ID。
     */
    String getAccount();

    /**
     * 当前转入金额 .
     *
     * @return 金额。
     */
    double getIncome();

    /***
     * 当前转出金额。
     * @return 金额。
     */
    double getReward();

    /**
     * 当前账户总余额。
     * @return 金额。
     */
    double getBalance();

    /**
     * 当前账户总的转出金额。
     * @return 金额。
     */
    double getExpenses();

}
