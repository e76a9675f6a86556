/*
 * Binds an actor account and a permission name in the node's authorization JSON shape, with
 * setters so actions can be built here as well as read from blocks; unknown fields are skipped.
 */
package org.brivobex.eos.domain.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One permission level authorizing an action: the actor account and its permission name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Authorizer {

    @JsonProperty("actor")
    private String actor;

    @JsonProperty("permission")
    private String permission;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
