/*
 * Immutable push_transaction request body that Jackson writes from its three annotated fields;
 * with no getters, it is only written out.
 */
package org.brivobex.eos.domain.transaction;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The request of /v1/chain/push_transaction in its unpacked form:
 * {"signatures":[…],"compression":"none","transaction":{…}}.
 */
public class UnpushedTransaction {

    @JsonProperty("signatures")
    private final List<String> signatures;

    /**
     * Fixed at "none" because the transaction goes out as plain JSON, not compressed.
     */
    @JsonProperty("compression")
    private final String compression = "none";

    @JsonProperty("transaction")
    private final UnSignTransaction transaction;

    public UnpushedTransaction(UnSignTransaction transaction, List<String> signatures) {
        this.transaction = transaction;
        this.signatures = signatures;
    }
}
