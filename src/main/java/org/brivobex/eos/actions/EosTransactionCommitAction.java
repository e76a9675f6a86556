/*
 * Sends the commitorder action that records a provider's result for an order. The parameters hold
 * the provider account, the order id, and a SHA-256 digest of the result serialized to JSON; the
 * result itself is not sent. The action goes to the contract named by the transaction scope, with
 * the active permission.
 */
package org.brivobex.eos.actions;

import java.util.Map;
import java.util.TreeMap;

import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.JsonUtils;

public class EosTransactionCommitAction extends EosAction {

    private static final String parameterTransactionProvName = "prov";
    private static final String parameterTransactionOrderIdName = "order_id";
    private static final String parameterTransactionResultName = "result";

    private static final String transactionCommitActionName = "commitorder";
    private static final String transactionAuthPermission = "active";

    public final void invokeAction(String account, String privateKey, Object result, String transactionId, String transactionScope, EosClient client) {
        Map<String, Object> arg = resolveParameter(result, account, transactionId);
        super.invokeAction(account, privateKey, transactionCommitActionName, transactionScope, arg, transactionAuthPermission, client);

    }

    /**
     * A TreeMap keeps the entries sorted by key: order_id, prov, result. Any exception from JSON
     * serialization or hashing is rethrown wrapped in EosInnerException.
     */
    private Map<String, Object> resolveParameter(Object result, String account, String transactionId) {
        try {
            Map<String, Object> params = new TreeMap<>();
            params.put(parameterTransactionProvName, account);
            params.put(parameterTransactionOrderIdName, transactionId);

            //  计算Result的SHA-256摘要
            params.put(parameterTransactionResultName, DigestUtils.sha256(JsonUtils.toString(result)));

            return params;
        } catch (Exception cause) {
            throw new EosInnerException(cause);
        }
    }

}
