package org.brivobex.core.credit;

/**
 * 数联贷普通模式联合证明数据。
 */
public interface CreditProofSimpleCompositionReport {

    /**
     * 获取产生字段的数据方报告内容。
     *
     * @return 内容。
     */
    CreditProofSimpleProducerReport getProducerReport();

    /**
     * 获取持有字段的数据方报告内容。
     *
     * @return 内容。
     */
    CreditProofSimpleConsumerReport getConsumerReport();

}
