/*
 * Jackson target for a get_block reply, keeping the block id and number, producer and its
 * signature, previous block id, transaction and action merkle roots, and the listed transactions.
 * Unknown fields are ignored.
 */
package org.brivobex.eos.domain.block;

import java.util.Date;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node's answer to /v1/chain/get_block. The timestamp is the node's UTC text without zone,
 * e.g. "2018-06-09T11:56:30.500".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockInfo {

    @JsonProperty("id")
    private String id;

    @JsonProperty("block_num")
    private long blockNum;

    /**
     * Parsed into a Date by the ObjectMapper in use; the text carries no zone, so the instant it
     * becomes follows that mapper's time zone setting.
     */
    @JsonProperty("timestamp")
    private Date timestamp;

    @JsonProperty("producer")
    private String producer;

    @JsonProperty("producer_signature")
    private String producerSignature;

    @JsonProperty("previous")
    private String previous;

    @JsonProperty("transaction_mroot")
    private String transactionMroot;

    @JsonProperty("action_mroot")
    private String actionMroot;

    /**
     * Each entry wraps a BlockTrx, which may carry only an id for a deferred transaction.
     */
    @JsonProperty("transactions")
    private List<BlockTransaction> transactions;

    public String getId() {
        return id;
    }

    public long getBlockNum() {
        return blockNum;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getProducer() {
        return producer;
    }

    public String getProducerSignature() {
        return producerSignature;
    }

    public String getPrevious() {
        return previous;
    }

    public String getTransactionMroot() {
        return transactionMroot;
    }

    public String getActionMroot() {
        return actionMroot;
    }

    public List<BlockTransaction> getTransactions() {
        return transactions;
    }
}
