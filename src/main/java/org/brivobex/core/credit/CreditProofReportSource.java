package org.brivobex.core.credit;

/**
 * 数联贷信用凭证查询内容对象。
 */
public interface CreditProofReportSource {

    /***
     * 所属的账号。
     * @return 账号。
     */
    String getAccount();

}
