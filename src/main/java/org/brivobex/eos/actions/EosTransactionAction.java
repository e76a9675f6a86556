/*
 * Base for actions that push a transaction with the active permission. Subclasses supply the
 * action name and the parameter map. The target contract defaults to the transaction's scope
 * unless getActionCode is overridden.
 */
package org.brivobex.eos.actions;

import java.util.Map;

import org.brivobex.core.transaction.Transaction;
import org.brivobex.eos.rpc.EosClient;

/**
 * 创建交易
 */
abstract class EosTransactionAction extends EosAction {

    private static final String transactionAuthPermission = "active";

    /**
     * Builds the parameters through the subclass's resolveParameter, then uses the overload below.
     * That overload also lets callers pass a prebuilt map.
     */
    final void invokeAction(String account, String privateKey, Transaction transaction, EosClient client) {
        Map<String, Object> arg = resolveParameter(account, transaction);

        invokeAction(account, privateKey, arg, transaction, client);
    }

    final void invokeAction(String account, String privateKey, Map<String, Object> parameter, Transaction transaction, EosClient client) {
        super.invokeAction(account, privateKey, getActionName(), getActionCode(transaction), parameter, transactionAuthPermission, client);
    }

    protected String getActionCode(Transaction transaction) {
        return transaction.getScope();
    }

    protected abstract String getActionName();

    protected abstract Map<String, Object> resolveParameter(String account, Transaction transaction);
}
