/*
 * Loads rows from the datadict "schema" table for a set of ids and turns each into a DataSchema.
 * invokeAction is package-private and is called by EosDataStructureAction with the schema ids of
 * its structures. The ensure methods check each row's fields and throw exceptions carrying the
 * contract code.
 */
package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;

import org.brivobex.core.contract.DataSchema;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.exceptions.EosDataStructureSchemaCnNameNotFoundException;
import org.brivobex.eos.exceptions.EosDataStructureSchemaIdNotFoundException;
import org.brivobex.eos.exceptions.EosDataStructureSchemaNameNotFoundException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.ObjectUtils;

/**
 *  获取eos数据模式
 */
public final class EosDataSchemaAction extends EosAction{
    private static final String scope = "datadict";
    private static final String code = "datadict";
    private static final String table = "schema";
    private static final String fieldId = "id";
    private static final String fieldName = "name";
    private static final String fieldCnName = "cn_name";

    private final class Schema implements DataSchema{
        private final int id;
        private final String name;
        private final String cnName;

        Schema(int id, String name, String cnName){
            this.id = id;
            this.name = name;
            this.cnName = cnName;
        }

        @Override
        public int getId() { return id; }

        @Override
        public String getName() { return name;  }

        @Override
        public String getCnName() { return cnName; }
    }

    private static final DataSchema[] empty = new DataSchema[0];

    /**
     * The query fetches the whole id range from min to max+1, an exclusive upper bound. For
     * example, ids {3, 7} give lower bound "3" and upper bound "8", so rows 4 to 6 come back as
     * well; only the rows of the requested ids are turned into schemas.
     */
    DataSchema[] invokeAction(String contract, List<Integer> ids, EosClient client){
        // Null or empty ids return the shared empty array without any query.
        if(Objects.isNull(ids)) return empty;
        if(0 == ids.size()) return empty;
        TableRow tbc = new TableRow(scope, code, table);
        int low = ids.stream().min(Integer::compareTo).orElse(-1);
        tbc.setLowerBound(String.valueOf(low));
        int upp = ids.stream().max(Integer::compareTo).orElse(-1);
        tbc.setUpperBound(String.valueOf(upp + 1));
        List<Row> rows = getRows(tbc, client);
        if(Objects.isNull(rows)) return empty;
        // Rows whose id does not convert to one of the requested Integers are dropped. The output
        // follows the row order, not the order of ids.
        return rows.stream().filter(r -> ids.contains(ObjectUtils.toInt(r.get(fieldId)))).map(r -> newInstance(contract, r)).toArray(DataSchema[]::new);
    }

    /**
     * Fields are checked in the order id, name, cn_name, so a row missing several of them reports
     * the first.
     */
    private DataSchema newInstance(String contract, Row row){
        int id = ensureId(contract, row);
        String name = ensureName(contract, row);
        String cnm = ensureCnName(contract, row);
        return new Schema(id, name, cnm);
    }

    /**
     * A present value of any type is accepted and turned into text with String.valueOf.
     */
    private String ensureCnName(String contract, Row row){
        Object obj = row.get(fieldCnName);
        if(Objects.isNull(obj)) throw new EosDataStructureSchemaCnNameNotFoundException(contract);
        return String.valueOf(obj);
    }

    private String ensureName(String contract, Row row) {
        Object obj = row.get(fieldName);
        if(Objects.isNull(obj)) throw new EosDataStructureSchemaNameNotFoundException(contract);
        return String.valueOf(obj);
    }

    /**
     * A null from ObjectUtils.toInt counts as a missing id.
     */
    private int ensureId(String contract, Row row){
        Object obj = row.get(fieldId);
        Integer in = ObjectUtils.toInt(obj);
        if(Objects.isNull(in)) throw new EosDataStructureSchemaIdNotFoundException(contract);
        return in;
    }
}
