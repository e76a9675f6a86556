/*
 * Jackson target for the get_info reply; unknown fields are skipped and three values are kept.
 */
package org.brivobex.eos.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node's answer to /v1/chain/get_info, as far as it is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainInfo {

    @JsonProperty("chain_id")
    private String chainId;

    @JsonProperty("head_block_num")
    private long headBlockNum;

    /**
     * DefaultEosClient reads bytes 8–11 of this hex id as ref_block_prefix, and uses chainId as
     * the prefix of the signing digest.
     */
    @JsonProperty("head_block_id")
    private String headBlockId;

    public String getChainId() {
        return chainId;
    }

    public long getHeadBlockNum() {
        return headBlockNum;
    }

    public String getHeadBlockId() {
        return headBlockId;
    }
}
