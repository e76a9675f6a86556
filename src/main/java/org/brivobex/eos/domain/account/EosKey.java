package org.brivobex.eos.domain.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A public key of an authority, in the node's text form ("EOS…").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EosKey {

    /**
     * The text as the node sends it; it is not decoded or checked here.
     */
    @JsonProperty("key")
    private String key;

    public String getKey() {
        return key;
    }
}
