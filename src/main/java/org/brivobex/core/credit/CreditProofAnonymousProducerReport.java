/*
 * Producer report that exposes an account and an array of keys.
 */
package org.brivobex.core.credit;

/**
 * 类接口定义 - 征信匿名征信服务提供方匿名呈现方可追溯的征信信息的提供报告
 */
public interface CreditProofAnonymousProducerReport extends CreditProofReportSource {

    @Override
    String getAccount();

    String[] getKeys();
}
