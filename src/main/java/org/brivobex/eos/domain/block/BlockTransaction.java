package org.brivobex.eos.domain.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a block's transactions: the receipt around the transaction itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockTransaction {

    /**
     * Either a full transaction object or, for a deferred one, a bare id string; BlockTrx reads
     * both.
     */
    @JsonProperty("trx")
    private BlockTrx trx;

    public BlockTrx getTrx() {
        return trx;
    }
}
