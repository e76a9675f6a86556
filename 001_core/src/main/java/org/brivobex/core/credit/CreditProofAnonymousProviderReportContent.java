package org.brivobex.core.credit;

import lombok.Data;

/**
 * 报告匿名查询链：一个服务提供方返回的匿名征信数据及其签名（服务消费方的资源）
 */
@Data
public class CreditProofAnonymousProviderReportContent {

    /**
     * 服务提供方账号
     */
    private String account;

    /**
     * 服务提供方返回的匿名征信数据摘要
     */
    private String reportSummary;

    /**
     * 服务提供方对返回数据的签名
     */
    private String signature;

}
