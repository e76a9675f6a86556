/*
 * Jackson target for the get_account reply: unknown fields are ignored, and RAM quota and usage,
 * net and cpu limits and permissions are bound by their snake_case names. A missing field leaves
 * its number at 0, or its object or list null.
 */
package org.brivobex.eos.domain.account;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node's answer to /v1/chain/get_account, as far as it is read here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account {

    /**
     * One of the account's resource limits (cpu_limit, net_limit).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Limit {

        /**
         * Only the available amount of a limit is read; its other fields are skipped by
         * ignoreUnknown.
         */
        @JsonProperty("available")
        private long available;

        public long getAvailable() {
            return available;
        }
    }

    @JsonProperty("account_name")
    private String accountName;

    @JsonProperty("ram_quota")
    private long ramQuota;

    @JsonProperty("ram_usage")
    private long ramUsage;

    @JsonProperty("net_limit")
    private Limit netLimit;

    @JsonProperty("cpu_limit")
    private Limit cpuLimit;

    /**
     * Each entry links a permission name to the keys that satisfy it.
     */
    @JsonProperty("permissions")
    private List<Permission> permissions;

    public String getAccountName() {
        return accountName;
    }

    public long getRamQuota() {
        return ramQuota;
    }

    public long getRamUsage() {
        return ramUsage;
    }

    public Limit getNetLimit() {
        return netLimit;
    }

    public Limit getCpuLimit() {
        return cpuLimit;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }
}
