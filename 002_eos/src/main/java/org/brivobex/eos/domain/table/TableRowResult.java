package org.brivobex.eos.domain.table;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The node's answer to /v1/chain/get_table_rows; more is true while rows past the limit remain.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableRowResult {

    @JsonProperty("rows")
    private List<Row> rows;

    @JsonProperty("more")
    private boolean more;

    public List<Row> getRows() {
        return rows;
    }

    public boolean isMore() {
        return more;
    }
}
