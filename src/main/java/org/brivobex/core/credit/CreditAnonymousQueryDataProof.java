/*
 * Bean for one proof inside an anonymous query result.
 */
package org.brivobex.core.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * 类融合 - 征信数据证明（匿名状态）
 */
@Data
@JsonIgnoreProperties("proof")
public class CreditAnonymousQueryDataProof {

    private String staticProof;

    private Long staticFactor;

    private String dynamicProof;

    private String token;

    private Long uploadedTimestamp;

    /**
     * Jackson skips this field when reading and writing, because the class-level
     * JsonIgnoreProperties names it.
     */
    private BlockChainCreditProof proof;

}
