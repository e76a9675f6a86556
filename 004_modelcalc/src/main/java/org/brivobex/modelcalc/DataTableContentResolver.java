/*
 * Turns one JSON response from the data service into a table inside a DataTableContext.
 * newInstance starts from an instance without content and returns what convertTo yields, and
 * resolveContent makes an instance holding a given JSON context and object mapper. resolveTable
 * then checks the context's ok flag, picks or creates the owner named by the schema, creates the
 * table with its columns and adds one row per data item, each read into the given object class.
 */
package org.brivobex.modelcalc;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.modelcalc.data.DataColumn;
import org.brivobex.modelcalc.data.DataOwner;
import org.brivobex.modelcalc.data.DataTable;
import org.brivobex.utils.ObjectUtils;
import org.brivobex.utils.StringUtils;

final class DataTableContentResolver extends JsonDataContentResolver<DataTableContentResolver> {
    private final JsonContext context;

    private DataTableContentResolver(JsonContext context, ObjectMapper objectMapper) {
        super(objectMapper);
        this.context = context;
    }

    private DataTableContentResolver() {
        this.context = null;
    }

    static DataTableContentResolver newInstance(String jsonString) throws Exception {
        return new DataTableContentResolver().convertTo(jsonString);
    }

    @Override
    DataTableContentResolver resolveContent(JsonContext context, ObjectMapper objectMapper) {
        return new DataTableContentResolver(context, objectMapper);
    }

    void resolveTable(DataTableContext table, Class dataObjectClass) {
        // An instance without content adds nothing to the table context.
        if (Objects.isNull(context)) {
            return;
        }
        if (context.isOk()) {
            resolveDataTable(table, context, dataObjectClass);
            return;
        }
        // A response that is not ok becomes an EnterpriseDataServiceException carrying its code
        // and message.
        throw new EnterpriseDataServiceException(context.getCode(), context.getMessage());
    }

    private void resolveDataTable(DataTableContext table, JsonContext context, Class dataObjectClass) {
        D d = context.getData();
        // Each nested level of the content, down to the schema, must be present; a missing one
        // raises a NullPointerException with the given message.
        Objects.requireNonNull(d, "data content is required .");
        T t = d.getTableVo();
        Objects.requireNonNull(t, "data table content is required .");
        S s = t.getSchema();
        Objects.requireNonNull(s, "table schema content is required .");
        // The schema name picks the owner, so tables whose schema names match share one owner.
        DataOwner ow = resolveOwner(table, s);
        DataTable tb = resolveTable(ow, t);
        resolveRowData(tb, dataObjectClass, d.getData());
    }

    private DataOwner resolveOwner(DataTableContext table, S s) {
        String n = s.getName();
        if (StringUtils.isNullOrEmpty(n) || StringUtils.isNullOrWhitespace(n)) {
            throw new IllegalArgumentException("schema name is required .");
        }
        return table.getOwner(n);
    }

    private DataTable resolveTable(DataOwner owner, T t) {
        String name = t.resolveTableName();
        if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrWhitespace(name)) {
            throw new IllegalArgumentException("table name is required .");
        }
        return owner.createTable(t.getId(), name, resolveTableColumns(t.getOutColumnVos()));
    }

    private DataColumn[] resolveTableColumns(C[] cols) {
        String msg = "table columns undefined .";
        Objects.requireNonNull(cols, msg);
        // Null column entries are skipped; if none remain, the same message as for a null array is
        // thrown, so at least one named column is guaranteed.
        DataColumn[] arr = Arrays.stream(cols)
                .filter(ObjectUtils::isNotNull)
                .map(this::resolveColumn)
                .toArray(DataColumn[]::new);
        if (0 == arr.length) {
            throw new IllegalArgumentException(msg);
        }
        return arr;
    }

    private DataColumn resolveColumn(JsonDataContentResolver.C col) {
        String n = col.getName();
        if (StringUtils.isNullOrWhitespace(n) || StringUtils.isNullOrEmpty(n)) {
            throw new IllegalArgumentException("column name is required .");

        }
        return DataColumn.newInstance(col.getColumnType(), n, col.getPosition());
    }

    private void resolveRowData(DataTable table, Class dataObjectClass, String[] dataJsonItems) {
        // All items are read before any row is made, so a bad item throws before rows are added,
        // though the table itself already exists.
        Object[] dataArr = getDataArray(dataJsonItems, dataObjectClass);
        for (Object val : dataArr) {
            table.createRow()
                    .setValue(val);
        }
    }

    private Object[] getDataArray(String[] dataJsonItems, Class dataObjectClass) {
        // No data items give a table with columns and no rows.
        if (Objects.isNull(dataJsonItems)) {
            return new Object[0];
        }
        return Arrays.stream(dataJsonItems)
                .filter(StringUtils::isNotNullOrEmpty)
                .map(s -> toDataObject(s, dataObjectClass))
                .toArray();
    }

    private Object toDataObject(String jsonContent, Class dataObjectClass) {
        try {
            return getObjectMapper()
                    .readValue(jsonContent, dataObjectClass);
        } catch (Exception e) {
            // A JSON item that does not fit the object class aborts the whole table as a
            // CalcSchemaException.
            throw new CalcSchemaException(e);
        }
    }

}
