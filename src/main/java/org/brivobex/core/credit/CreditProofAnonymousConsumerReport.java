/*
 * Consumer report that exposes an account together with arrays of target, hit and source keys.
 */
package org.brivobex.core.credit;

/**
 * 类接口定义 - 征信匿名各服务提供方响应征信信息的使用报告
 */
public interface CreditProofAnonymousConsumerReport extends CreditProofReportSource {

    @Override
    String getAccount();

    String[] getTargetKeys();

    String[] getHitKeys();

    String[] getSourceKeys();
}
