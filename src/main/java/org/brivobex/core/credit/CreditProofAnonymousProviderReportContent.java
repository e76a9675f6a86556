package org.brivobex.core.credit;

/**
 * 报告匿名查询链：一个服务提供方的匿名征信报告内容（服务消费方报告的一项）；nothing in the
 * program fills or reads its fields yet, so it holds none.
 */
public class CreditProofAnonymousProviderReportContent {
}
