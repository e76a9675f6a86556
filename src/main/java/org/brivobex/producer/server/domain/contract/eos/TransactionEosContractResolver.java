/*
 * Reads single orders from a contract's orders table and commits calculation results back to the
 * chain. takeTransaction queries at most one row starting at the requested id and turns a matching
 * row into an EosTransaction. commitTransaction hashes the JSON form of the result and invokes the
 * commit action on the contract under the provider account taken from the Spring configuration.
 * The generic resolveData entry point always throws, so callers use these two methods directly.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.Transaction;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.JsonUtils;

final class TransactionEosContractResolver extends EosContractResolver<EosTransaction[]> {
    private final static String tableOrder = "orders";
    private final static String transactionAuthPermission = "active";
    private final static String transactionCommitActionName = "commitorder";
    private final static String parameterTransactionProvName = "prov";
    private final static String parameterTransactionOrderIdName = "order_id";
    private final static String parameterTransactionResultName = "result";
    
    private final static String fieldOrderCreateTime = "crt_time";
    private final static String fieldOrderId = "id";

    final static TransactionEosContractResolver defaultResolver = new TransactionEosContractResolver();
    
    EosTransaction takeTransaction(String transactionId, String creator, EosDataContract contract) {
        String cid = contract.getContractId();
        TableRow r = new TableRow(creator, cid, tableOrder);
        r.setLowerBound(transactionId);
        // The lower bound with limit 1 returns the first row whose key is at least transactionId,
        // which is a different order when that id is absent, so its id is compared.
        r.setLimit(1);
        // A null query result means no transaction; an empty list also ends as null after
        // filtering.
        List<Row> rs = getRows(r, contract.getClient());
        if (Objects.isNull(rs)) {
            return null;
        }
        Map dm = rs.stream().filter(Objects::nonNull)
                .filter(m -> transactionId.equals(String.valueOf(m.get(fieldOrderId)))).findFirst().orElse(null);
        if (Objects.isNull(dm)) return null;
        // A missing or non-numeric crt_time becomes -1, which the transaction keeps as its create
        // time.
        long tt = ensureTransactionCreateTime(dm);
        return new EosTransaction(tt, contract, dm);
    }
    
    private long ensureTransactionCreateTime(Map map) {
        Object o = map.get(fieldOrderCreateTime);
        if (Objects.nonNull(o) && o instanceof Number) {
            return ((Number)o).longValue();
        }
        return -1;
    }
    
    void commitTransaction(Object result, Transaction transaction, EosDataContract contract) {
        try {
            // Configuration is looked up from the Spring context on each commit rather than held
            // in a field.
            PropertyConfig pps = SpringUtils.getBean(PropertyConfig.class);
            if (Objects.isNull(pps)) {
                throw new IllegalArgumentException("属性配置不可用！");
            }
            String acc = ensureAccountName(pps);
            String rs = JsonUtils.toString(result);
            // TreeMap keeps the parameters sorted by key: order_id, prov, result.
            Map<String, Object> params = new TreeMap<>();
            params.put(parameterTransactionProvName, acc);
            params.put(parameterTransactionOrderIdName, transaction.getTransactionId());
            // Only the SHA-256 digest of the result's JSON text is sent, not the result itself.
            params.put(parameterTransactionResultName, DigestUtils.sha256(rs));
            invokeAction(transactionCommitActionName, contract.getContractId(), params, transactionAuthPermission, contract.getClient(), pps);
        } catch(Exception cause) {
            throw new ProducerServiceException(cause);
        }
    }

    @Override
    EosTransaction[] resolveData(EosDataContract contract, PropertyConfig properties) {
        throw new UnsupportedOperationException();
    }

}
