/*
 * Holds a schema and table pair along with its dotted form, which toString returns.
 */
package org.brivobex.modelcalc.core.data;

public final class DataSchema {
    private final static String delimiter = "\\.";

    private final String schema;
    private final String table;
    private final String full;

    public DataSchema(String schema, String table) {
        this.schema = schema;
        this.table = table;
        // Joining with the escaped delimiter gives "sales\.orders", and removing every backslash
        // leaves "sales.orders". Backslashes inside the inputs are stripped too.
        this.full = (schema + delimiter + table).replaceAll("\\\\", "");
    }

    public DataSchema(String schema) {
        // Splits on literal dots. An input with no dot makes arr[1] throw, and parts after the
        // second are dropped while full keeps the whole string.
        String[] arr = schema.split(delimiter);
        this.schema = arr[0];
        this.table = arr[1];
        this.full = schema;
    }

    public String getSchema() {
        return schema;
    }

    public String getTable() {
        return table;
    }

    @Override
    public String toString() {
        return full;
    }
}
