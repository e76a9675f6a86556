package org.brivobex.eos.domain.account;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The authority a permission requires; only its keys are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequiredAuth {

    /**
     * Null when absent; only keys are mapped from the authority.
     */
    @JsonProperty("keys")
    private List<EosKey> keys;

    public List<EosKey> getKeys() {
        return keys;
    }
}
