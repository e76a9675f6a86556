package org.brivobex.core.credit;

import java.util.List;

import lombok.Data;

/**
 * 报告匿名查询链：每个服务提供方对各个征信信息的使用报告（服务消费方的资源）
 */
@Data
public class CreditProofAnonymousConsumerReportContent {

    /**
     * 服务提供方匿名的征信请求信息
     */
    private String requestedProof;

    /**
     * 服务提供方匿名的征信数据返回与验证
     */
    private List<CreditProofAnonymousProviderReportContent> anonymousProviderReports;

}
