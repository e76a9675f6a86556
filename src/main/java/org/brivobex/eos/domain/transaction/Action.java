package org.brivobex.eos.domain.transaction;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A contract action. In a transaction built here the data is the hex of the packed arguments; in a
 * block read from the node it is the arguments decoded as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action {

    @JsonProperty("account")
    private String account;

    @JsonProperty("name")
    private String name;

    /**
     * The list is kept as given, not copied.
     */
    @JsonProperty("authorization")
    private List<Authorizer> authorization;

    /**
     * Object, so one class takes both forms: a hex String when built, a map from JSON when read.
     */
    @JsonProperty("data")
    private Object data;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Authorizer> getAuthorization() {
        return authorization;
    }

    public void setAuthorization(List<Authorizer> authorization) {
        this.authorization = authorization;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
