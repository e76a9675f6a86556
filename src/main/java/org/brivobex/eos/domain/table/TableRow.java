package org.brivobex.eos.domain.table;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The request of /v1/chain/get_table_rows: rows of table in scope of contract code, decoded as
 * JSON. Null bounds are left out, so the read starts at the first row and runs to the last.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableRow {

    @JsonProperty("scope")
    private final String scope;

    @JsonProperty("code")
    private final String code;

    @JsonProperty("table")
    private final String table;

    /**
     * Always true, so rows come back decoded into Row maps instead of hex.
     */
    @JsonProperty("json")
    private final boolean json = true;

    @JsonProperty("lower_bound")
    private String lowerBound;

    @JsonProperty("upper_bound")
    private String upperBound;

    /**
     * The node's own default when a request names none.
     */
    @JsonProperty("limit")
    private int limit = 10;

    /**
     * Null keeps the node's default key type, since null fields are left out of the request.
     */
    @JsonProperty("key_type")
    private String keyType;

    public TableRow(String scope, String code, String table) {
        this.scope = scope;
        this.code = code;
        this.table = table;
    }

    /**
     * A null bound or key type is left out of the request as if never set.
     */
    public TableRow(String scope, String code, String table, String lowerBound, String upperBound, int limit, String keyType) {
        this(scope, code, table);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.limit = limit;
        this.keyType = keyType;
    }

    /**
     * Setting this to a previous result's next_key reads the next page.
     */
    public void setLowerBound(String lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setUpperBound(String upperBound) {
        this.upperBound = upperBound;
    }

    /**
     * Replaces the default of 10; the node may give fewer and set more.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
