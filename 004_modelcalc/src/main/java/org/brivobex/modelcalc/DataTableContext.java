/*
 * Holds the tables fetched for a calculation, grouped under owners keyed by name, and serves them
 * as streams of data objects. getOwner creates an owner on first request; the content resolver
 * uses it to fill tables and stream uses it to read them. Each stream wraps one Java stream of
 * rows.
 */
package org.brivobex.modelcalc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.brivobex.modelcalc.data.DataOwner;
import org.brivobex.modelcalc.data.DataRow;
import org.brivobex.modelcalc.data.DataTable;
import org.brivobex.utils.StringUtils;

final class DataTableContext implements DataContext {
    private final Map<String, DataOwner> owners = new HashMap<>();
    private final CalcOptions options;

    DataTableContext(CalcOptions options) {
        this.options = options;
    }

    /**
     * An unknown name creates and keeps a new owner, so reading from an unknown owner also adds
     * it.
     */
    DataOwner getOwner(String owner) {
        if (StringUtils.isNullOrEmpty(owner)) {
            throw new IllegalArgumentException("data owner is required .");
        }
        if (owners.containsKey(owner)) {
            return owners.get(owner);
        }
        DataOwner ow = new DataOwner(owner);
        owners.put(owner, ow);
        return ow;
    }

    @Override
    public CalcOptions getOptions() {
        return options;
    }

    @Override
    public DataStream<DataObject> stream(String owner, String schemaName, Class dataObjectClass) {
        DataTable t = getOwner(owner).getTable(schemaName);
        return new DataTableStream(t, dataObjectClass);
    }

    private final class DataTableStream implements DataStream<DataObject> {
        private final DataTable table;
        private Class dataObjectClass;
        private Stream<DataRow> stream;


        DataTableStream(DataTable dataTable, Class dataObjectClass) {
            this.table = dataTable;
            this.dataObjectClass = dataObjectClass;
            stream = dataTable.stream();
        }

        @Override
        public DataStream<DataObject> filter(Predicate<Function<String, Object>> predicate) {
            // Filters are lazy and chain: the predicate gets a lookup from column name to that
            // row's value.
            stream = stream.filter(r -> predicate.test(n -> r.getValue(n)));
            return this;
        }

        @Override
        public <R> Stream<R> map(Function<DataObject, ? extends R> mapper) {
            // map, findFirst, findAny and count each end the underlying Java stream, so only one
            // of them can run per stream.
            return stream.map(r -> mapper.apply((DataObject) r.getRawValue()));
        }

        @Override
        public DataObject findFirst() {
            return resolveObject(stream.findFirst());
        }

        @Override
        public DataObject findAny() {
            return resolveObject(stream.findAny());
        }

        @Override
        public DataObject[] toArray() {
            // Reads every item straight from the table, not through the stream, so earlier filters
            // do not apply here.
            return Arrays.stream(table.getDataItems()).map(t -> ((DataObject) t)).toArray(DataObject[]::new);
        }

        @Override
        public long count() {
            return stream.count();
        }

        private DataObject resolveObject(Optional<DataRow> opt) {
            // An empty match gives null rather than an exception.
            if (Optional.empty().equals(opt)) {
                return null;
            }
            return resolveObject(opt.get());
        }

        private DataObject resolveObject(DataRow row) {
            return (DataObject) row.getRawValue();
        }
    }
}
