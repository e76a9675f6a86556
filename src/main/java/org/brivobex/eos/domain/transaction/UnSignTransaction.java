/*
 * Mutable Jackson bean for a transaction's header and actions, used for transactions built locally
 * and for those read back inside blocks. Only expiration, the reference block fields and the
 * actions have setters, so the usage and delay limits stay 0 on a built transaction unless they
 * are copied from another one or read from JSON. The copy constructor lets SignedTransaction and
 * UnpushedTransaction reuse the same fields.
 */
package org.brivobex.eos.domain.transaction;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A transaction as the node writes it in JSON. The expiration is UTC text without zone, e.g.
 * "2018-06-09T11:56:30"; context-free actions and extensions are never used here and stay out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnSignTransaction {

    @JsonProperty("expiration")
    private String expiration;

    /**
     * DefaultEosClient sets this to the low 16 bits of the head block number, so an int covers its
     * range of 0 to 65535.
     */
    @JsonProperty("ref_block_num")
    private int refBlockNum;

    /**
     * Held in a long because it is an unsigned 32-bit value read from the block id, up to
     * 4294967295.
     */
    @JsonProperty("ref_block_prefix")
    private long refBlockPrefix;

    @JsonProperty("max_net_usage_words")
    private long maxNetUsageWords;

    @JsonProperty("max_cpu_usage_ms")
    private int maxCpuUsageMs;

    @JsonProperty("delay_sec")
    private long delaySec;

    @JsonProperty("actions")
    private List<Action> actions;

    public UnSignTransaction() {
    }

    /**
     * Copies the transaction fields of another transaction (the list of actions is shared).
     */
    public UnSignTransaction(UnSignTransaction other) {
        this.expiration = other.expiration;
        this.refBlockNum = other.refBlockNum;
        this.refBlockPrefix = other.refBlockPrefix;
        this.maxNetUsageWords = other.maxNetUsageWords;
        this.maxCpuUsageMs = other.maxCpuUsageMs;
        this.delaySec = other.delaySec;
        // The list itself is shared, so a change to one transaction's action list also shows in
        // the other.
        this.actions = other.actions;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public int getRefBlockNum() {
        return refBlockNum;
    }

    public void setRefBlockNum(int refBlockNum) {
        this.refBlockNum = refBlockNum;
    }

    public long getRefBlockPrefix() {
        return refBlockPrefix;
    }

    public void setRefBlockPrefix(long refBlockPrefix) {
        this.refBlockPrefix = refBlockPrefix;
    }

    public long getMaxNetUsageWords() {
        return maxNetUsageWords;
    }

    public int getMaxCpuUsageMs() {
        return maxCpuUsageMs;
    }

    public long getDelaySec() {
        return delaySec;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}
