/*
 * Binds a permission's perm_name and its single required_auth object, through which the
 * permission's keys are reached; other fields the node sends are ignored.
 */
package org.brivobex.eos.domain.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of an account's permissions, e.g. "owner" or "active".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Permission {

    @JsonProperty("perm_name")
    private String permName;

    @JsonProperty("required_auth")
    private RequiredAuth requiredAuths;

    public String getPermName() {
        return permName;
    }

    public RequiredAuth getRequiredAuths() {
        return requiredAuths;
    }
}
