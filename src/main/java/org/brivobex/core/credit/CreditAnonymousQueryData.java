/*
 * Lombok @Data bean for an anonymous query result, with getters, setters, equals, hashCode and
 * toString generated for each field.
 */
package org.brivobex.core.credit;

import lombok.Data;

/**
 * 类实现 - 征信匿名查询返回的数据实体
 */
@Data
public class CreditAnonymousQueryData {

    private Long anonymousFactor;

    private CreditAnonymousQueryDataProof[] proofs;

    private Long returningTimestamp;

    private String reportSummary;

    private String requestedProof;

}
