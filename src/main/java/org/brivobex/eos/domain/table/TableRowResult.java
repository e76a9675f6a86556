package org.brivobex.eos.domain.table;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node's answer to /v1/chain/get_table_rows; more is true while rows past the limit remain,
 * and next_key is then the key the next page starts at.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableRowResult {

    /**
     * Each row is a Row map, decoded because the request sets json true.
     */
    @JsonProperty("rows")
    private List<Row> rows;

    @JsonProperty("more")
    private boolean more;

    /**
     * Null when the node sends none; passed as the lower bound, it starts the next page.
     */
    @JsonProperty("next_key")
    private String nextKey;

    public List<Row> getRows() {
        return rows;
    }

    public boolean isMore() {
        return more;
    }

    public String getNextKey() {
        return nextKey;
    }
}
