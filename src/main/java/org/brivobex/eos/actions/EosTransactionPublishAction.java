/*
 * Publishes an order with the createorder action. resolveParameter fills the creator, order id, a
 * mode value, an empty param string and the producers' account names, and adds the scope for
 * anonymous transactions. Anonymous transactions are sent to the fixed contract ud.hidden instead
 * of their scope, so the scope then travels only in the parameters. Subclasses change the mode
 * value by overriding getParameterMode.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.core.transaction.TransactionType;
import org.brivobex.eos.rpc.EosClient;

public class EosTransactionPublishAction extends EosTransactionAction{

    private static final String parameterCreatorName = "creator";
    private static final String parameterOrderIdName = "order_id";
    private static final String parameterName = "param";
    private static final String parameterProvidersName = "providers";
    private static final String parameterTransactionPackageMode = "mode";
    private static final String parameterScope = "scope";
    private static final String valueAnonymousTransactionAccount = "ud.hidden";

    @Override
    protected String getActionName() {
        return "createorder";
    }

    @Override
    protected Map<String, Object> resolveParameter(String account, Transaction transaction) {
        Map<String, Object> p = new HashMap<>();
        p.put(parameterCreatorName, account);
        p.put(parameterOrderIdName, transaction.getId());
        p.put(parameterTransactionPackageMode, getParameterMode(transaction));
        p.put(parameterName, "");

        // Only each producer's account name is sent. An empty producer array gives an empty
        // providers list.
        String[] ps = Arrays.stream(transaction.getProducers()).map(DataProducer::getAccount).toArray(String[]::new);
        p.put(parameterProvidersName, ps);

        resolveAnonymousTransactionParameter(p, transaction);

        return p;
    }

    /**
     * The default mode value is an object exposing mode and size through getters. Subclasses may
     * return any other object, such as a map.
     */
    protected Object getParameterMode(Transaction transaction) {
        return new TradeMode(transaction.getTradeType(), transaction.getQuantity());
    }

    private final class TradeMode {
        private final byte mode;
        private final int size;

        TradeMode(byte mode, int size) {
            this.mode = mode;
            this.size = size;
        }

        public byte getMode() {
            return mode;
        }

        public int getSize() {
            return size;
        }
    }

    private void resolveAnonymousTransactionParameter(Map<String, Object> parameter, Transaction transaction) {
        if (TransactionType.typeAnonymous == transaction.getTransactionType()) {
            parameter.put(parameterScope, transaction.getScope());
        }
    }

    /**
     * Public entry that cannot be overridden. It routes through resolveParameter and
     * getActionCode, so subclasses change behaviour only through those hooks.
     */
    public final void invoke(String account, String privateKey, Transaction transaction, EosClient client) {
        super.invokeAction(account, privateKey, transaction, client);
    }

    @Override
    protected String getActionCode(Transaction transaction) {
        //  匿名交易使用默认合约名称
        if (TransactionType.typeAnonymous == transaction.getTransactionType()) {
            return valueAnonymousTransactionAccount;
        }

        return super.getActionCode(transaction);
    }
}
