package org.brivobex.eos.domain.block;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.brivobex.eos.domain.transaction.UnSignTransaction;

/**
 * A transaction as a block lists it. For a deferred transaction the node gives only the id as a
 * plain string, which leaves signatures and transaction null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockTrx {

    @JsonProperty("id")
    private String id;

    @JsonProperty("signatures")
    private List<String> signatures;

    /**
     * Without signatures, in the same JSON form as a transaction built here.
     */
    @JsonProperty("transaction")
    private UnSignTransaction transaction;

    /**
     * Used by Jackson for the object form.
     */
    public BlockTrx() {
    }

    /**
     * Delegating mode binds the whole JSON value, a plain string, to id.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public BlockTrx(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<String> getSignatures() {
        return signatures;
    }

    public UnSignTransaction getTransaction() {
        return transaction;
    }
}
