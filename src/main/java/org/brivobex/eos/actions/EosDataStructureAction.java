/*
 * Loads data structures by id from the datadict "datadicts" table and attaches each one's schema.
 * invokeAction fetches the id range and keeps only the requested rows. It collects their schema
 * ids and fetches all those schemas in one EosDataSchemaAction call. Each Structure is then built
 * by matching its schema_id to a returned schema, and a missing required field throws an exception
 * carrying the contract code.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.core.contract.DataSchema;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.exceptions.EosDataStructureCnNameNotFoundException;
import org.brivobex.eos.exceptions.EosDataStructureIdNotFoundException;
import org.brivobex.eos.exceptions.EosDataStructureNameNotFoundException;
import org.brivobex.eos.exceptions.EosDataStructureSchemaIdNotFoundException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.ObjectUtils;

/**
 * 获取eos 数据结构
 */
public final class EosDataStructureAction extends EosAction {
    private static final String scope = "datadict";
    private static final String code = "datadict";
    private static final String table = "datadicts";
    private static final String fieldId = "id";
    private static final String fieldName = "name";
    private static final String fieldCnName = "cn_name";
    private static final String fieldSchemaId = "schema_id";

    private final class Structure implements DataStructure{
        private final int id;
        private final String name;
        private final String cnName;
        private final DataSchema schema;

        Structure(int id, String name, String cnName, DataSchema schema){
            this.id = id;
            this.name = name;
            this.cnName = cnName;
            this.schema = schema;
        }

        @Override
        public DataSchema getSchema() { return schema; }

        @Override
        public int getId() { return id; }

        @Override
        public String getName() { return name; }

        @Override
        public String getCnName() { return cnName; }

    }

    private final static DataStructure[] empty = new DataStructure[0];
    /**
     * Created once by the constructor and reused for every call on this instance.
     */
    private final EosDataSchemaAction schemaAction;

    public EosDataStructureAction(){
        this.schemaAction = new EosDataSchemaAction();
    }

    /**
     * As with schemas, rows from min to max+1 are fetched, then only the requested ids are kept.
     * For ids {2, 5}, the upper bound is "6", and rows 3 and 4 are dropped.
     */
    public DataStructure[] invokeAction(String contract, int[] ids, EosClient client){
        // Null or empty ids return the shared empty array; the length check also ensures getAsInt
        // below never sees an empty stream.
        if(Objects.isNull(ids)) return empty;
        if(0== ids.length) return empty;
        TableRow tbc = new TableRow(scope, code, table);
        int low = Arrays.stream(ids).min().getAsInt();
        tbc.setLowerBound(String.valueOf(low));
        int upp = Arrays.stream(ids).max().getAsInt();
        tbc.setUpperBound(String.valueOf(upp + 1));
        List<Row> rows = getRows(tbc, client);
        if(Objects.isNull(rows)) return empty;
        // The comparison goes through Objects.equals on boxed values, so a row whose id converts
        // to null never matches and is dropped. Duplicate ids in the input do not duplicate rows.
        rows = rows.stream().filter(r -> Arrays.stream(ids).anyMatch(i -> Objects.equals(i, ObjectUtils.toInt(r.get(fieldId)))))
                .collect(Collectors.toList());
        // Every kept row must have a schema_id, or this throws before any schema query. Duplicate
        // schema ids pass through: for schema ids [4, 4, 9] the schema query spans "4" to "10".
        List<Integer> sids = getSchemaIds(contract, rows);
        // When no rows were kept the list is empty, so the schema action returns its empty array
        // and the result below is empty too.
        DataSchema[] ss = schemaAction.invokeAction(contract, sids, client);
        // The result order follows the returned rows, not the order of ids.
        return rows.stream().map(r -> newInstance(contract, r, ss)).toArray(DataStructure[]::new);
    }

    /**
     * Checks id, name, cn_name and schema_id in that order, then resolves the schema; the first
     * failing check decides which exception is thrown.
     */
    private DataStructure newInstance(String contract, Row row, DataSchema[] schemas) {
        int id = ensureId(contract, row);
        String name = ensureName(contract, row);
        String cnm = ensureCnName(contract, row);
        int sid = ensureSchemaId(contract, row);
        DataSchema sch = ensureSchema(contract, sid, schemas);
        return new Structure(id, name, cnm, sch);
    }

    /**
     * Linear search by id. A schema_id with no returned schema row throws the same schema-id
     * exception as a missing schema_id.
     */
    private DataSchema ensureSchema(String contract, int id, DataSchema[] schemas) {
        DataSchema sch = Arrays.stream(schemas).filter(s -> id == s.getId()).findFirst().orElse(null);
        if(Objects.isNull(sch)) throw new EosDataStructureSchemaIdNotFoundException(contract);
        return sch;
    }

    private String ensureCnName(String contract, Row row) {
        Object obj = row.get(fieldCnName);
        if(Objects.isNull(obj)) throw new EosDataStructureCnNameNotFoundException(contract);
        return String.valueOf(obj);
    }

    private String ensureName(String contract, Row row) {
        Object obj = row.get(fieldName);
        if(Objects.isNull(obj)) throw new EosDataStructureNameNotFoundException(contract);
        return String.valueOf(obj);
    }

    private int ensureId(String contract, Row row) {
        Object obj = row.get(fieldId);
        Integer in = ObjectUtils.toInt(obj);
        if(Objects.isNull(in)) throw new EosDataStructureIdNotFoundException(contract);
        return in;
    }

    /**
     * Runs the same schema_id check that newInstance repeats later, so a missing value fails here
     * first.
     */
    private List<Integer> getSchemaIds(String contract, List<Row> rows) {
        return rows.stream().map(r -> ensureSchemaId(contract, r)).collect(Collectors.toList());
    }

    private Integer ensureSchemaId(String contract, Row row) {
        Object obj = row.get(fieldSchemaId);
        Integer val = ObjectUtils.toInt(obj);
        if(Objects.isNull(val)) throw new EosDataStructureSchemaIdNotFoundException(contract);
        return val;
    }
}
