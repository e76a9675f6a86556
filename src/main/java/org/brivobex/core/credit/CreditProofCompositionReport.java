package org.brivobex.core.credit;

/**
 * 数联贷联合证明报告。
 */
public interface CreditProofCompositionReport {

    /**
     * 当前生成证照唯一交易号。
     *
     * @return 交易号。
     */
    public String getTransactionId();

    /**
     * 当前生成证照关联的合同ID.
     *
     * @return 合同ID。
     */
    public String getContractId();

    /**
     * 获取匿名模式的验证参数。
     *
     * @return 参数对象。
     */
    public CreditProofAnonymousCompositionReport getAnonymousCompositionReport();

    /**
     * 获取普通模式的验证参数。
     *
     * @return 参数对象。
     */
    public CreditProofSimpleCompositionReport getSimpleCompositionReport();
}
