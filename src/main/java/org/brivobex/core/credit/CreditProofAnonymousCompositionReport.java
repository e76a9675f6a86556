/*
 * Puts the producer report and the consumer report of an anonymous query in one object.
 */
package org.brivobex.core.credit;

/**
 * 类接口定义 - 匿名查询响应的且已签名的征信报告
 */
public interface CreditProofAnonymousCompositionReport {

    CreditProofAnonymousProducerReport getProducerReport();

    CreditProofAnonymousConsumerReport getConsumerReport();
}
