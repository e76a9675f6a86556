/*
 * Reads orders from two tables under the contract's code: orders for published orders and
 * provorders for the provider side. It fetches either one row by id or up to 1000 rows. Rows are
 * filtered by scope, and each becomes an EosTransaction whose producers are resolved by one
 * DataProducerAction call per account name. Subclasses can override the code that is read, the
 * scope of each row and the transaction type.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.core.transaction.TransactionType;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.rpc.EosClient;

public class EosTransactionFetchAction extends EosAction {

    /**
     * Shared empty result returned by fetchAll when getRows gives null.
     */
    private static final Transaction[] emptyTransactions = new Transaction[0];

    private static final String tableTransactionPublished = "orders";
    private static final String tableTransactionProvider = "provorders";
    private static final String propertyProducer = "providers";
    private final DataProducerAction producerAction;

    public EosTransactionFetchAction(DataProducerAction producerAction) {
        this.producerAction = producerAction;
    }

    public Transaction fetchPublished(String transactionId, String account, DataContract contract, EosClient client) {
        return fetchOne(tableTransactionPublished, transactionId, account, contract, client);
    }

    /**
     * The lower bound plus a limit of 1 returns the first row at or after transactionId, which is
     * a different id if that one is absent, so the id is compared. Returns null when there is no
     * row of that id.
     */
    private Transaction fetchOne(String table, String transactionId, String account, DataContract contract, EosClient client) {
        TableRow r = new TableRow(account, resolveTransactionCode(contract), table);
        r.setLowerBound(transactionId);
        r.setLimit(1);
        List<Row> rs = getRows(r, client);
        // A null row list means nothing could be read, and is reported as no transaction.
        if (Objects.isNull(rs)) {
            return null;
        }

        return resolveTransactionStream(rs, contract, client).findFirst()
            .filter(t -> transactionId.equals(t.getId())).orElse(null);
    }

    private Stream<Transaction> resolveTransactionStream(List<Row> rows, DataContract contract, EosClient client) {
        //  只解析当前合约的交易数据
        String scope = contract.getCode();

        // With the default resolveTransactionScope, every row maps to the contract code, so this
        // filter keeps all rows. Only a subclass override can exclude rows here.
        return rows.stream()
            .filter(m -> scope.equals(resolveTransactionScope(m, contract)))
            .map(m -> newInstance(m, contract, client));
    }

    protected String resolveTransactionScope(Map map, DataContract contract) {
        return contract.getCode();
    }

    private Transaction newInstance(Map map, DataContract contract, EosClient client) {
        // The scope is resolved again per row, so an overridden resolveTransactionScope decides
        // both the filter and the stored scope.
        return new EosTransaction(resolveTransactionScope(map, contract), resolveTransactionType(), map, resolveTradeTo(map, client));
    }

    /**
     * The providers value may be a collection or an object array. Entries that are not strings are
     * skipped. Any other shape, or a missing value, gives an empty producer array.
     */
    private DataProducer[] resolveTradeTo(Map map, EosClient client) {
        Object p = map.get(propertyProducer);
        Stream<Object> s = resolveTradeToStream(p);
        if (Objects.isNull(s)) {
            return new DataProducer[0];
        }

        return s.filter(o -> o instanceof String).map(o -> (String) o)
            .map(c -> producerAction.invoke(c, client))
            .toArray(DataProducer[]::new);
    }

    private Stream<Object> resolveTradeToStream(Object producers) {
        if (Objects.isNull(producers)) {
            return null;
        }

        if (producers instanceof Collection) {
            return ((Collection) producers).stream();
        }

        if (producers.getClass().isArray()) {
            // The cast works only for arrays of objects; a primitive array would throw
            // ClassCastException.
            return Arrays.stream((Object[]) producers);
        }

        return null;
    }

    public Transaction[] fetchPublished(String account, DataContract contract, EosClient client) {
        return fetchAll(tableTransactionPublished, account, contract, client);
    }

    private Transaction[] fetchAll(String table, String account, DataContract contract, EosClient client) {
        TableRow r = new TableRow(account, resolveTransactionCode(contract), table);
        // Asks for up to 1000 rows, with no lower bound, so reading starts at the first row of the
        // table.
        r.setLimit(1000);
        List<Row> rs = getRows(r, client);
        if (Objects.isNull(rs)) {
            return emptyTransactions;
        }

        // The array type is EosTransaction, which matches what newInstance builds for every row.
        return resolveTransactionStream(rs, contract, client).toArray(EosTransaction[]::new);
    }

    @Override
    protected String resolveLowerBound(List<Row> rows) {
        return super.resolveLowerBound(rows);
    }

    /**
     * The id lookup and list below read the provorders table instead of orders.
     */
    public Transaction fetch(String transactionId, String account, DataContract contract, EosClient client) {
        return fetchOne(tableTransactionProvider, transactionId, account, contract, client);
    }

    public Transaction[] fetch(String account, DataContract contract, EosClient client) {
        return fetchAll(tableTransactionProvider, account, contract, client);
    }

    protected String resolveTransactionCode(DataContract contract) {
        return contract.getCode();
    }

    /**
     * Defaults to the normal type for every fetched transaction; subclasses can return another
     * type.
     */
    protected byte resolveTransactionType() {
        return TransactionType.typeNormal;
    }
}
