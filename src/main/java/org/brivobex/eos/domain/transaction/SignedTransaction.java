package org.brivobex.eos.domain.transaction;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A transaction with its signatures, in the node's JSON form (the transaction fields plus
 * "signatures"); this is the text handed to whoever pushes it later.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignedTransaction extends UnSignTransaction {

    @JsonProperty("signatures")
    private List<String> signatures;

    /**
     * For Jackson.
     */
    public SignedTransaction() {
    }

    /**
     * The signature list is kept as given, not copied.
     */
    public SignedTransaction(UnSignTransaction transaction, List<String> signatures) {
        super(transaction);
        this.signatures = signatures;
    }

    public List<String> getSignatures() {
        return signatures;
    }

    /**
     * The body that /v1/chain/push_transaction takes for this transaction.
     */
    public UnpushedTransaction toUnpushedTransaction() {
        // The plain copy leaves out signatures, so the inner transaction is written without them;
        // the action list stays shared.
        return new UnpushedTransaction(new UnSignTransaction(this), signatures);
    }
}
