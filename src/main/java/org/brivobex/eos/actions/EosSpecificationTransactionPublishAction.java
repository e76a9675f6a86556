/*
 * Publishes an order whose mode data comes from a specification contract. onInvoke picks the
 * contract's specification content whose query type equals the transaction's type, then checks
 * that this content offers a trade model with the same trade type and quantity. It then wraps the
 * transaction, contract and content in an InnerTran and hands that to the inherited invokeAction.
 * The wrapper is needed because the parent's resolveParameter only receives a Transaction, and the
 * overridden getParameterMode must read the content id from it. If either lookup fails, an
 * exception is thrown before anything is sent.
 */
package org.brivobex.eos.actions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.SpecificationContent;
import org.brivobex.core.contract.SpecificationContract;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.core.transaction.Transaction;
import org.brivobex.eos.exceptions.SpecificationContentNotFoundException;
import org.brivobex.eos.exceptions.TradeModeNotFoundException;
import org.brivobex.eos.rpc.EosClient;

public class EosSpecificationTransactionPublishAction extends EosTransactionPublishAction {

    private static final String parameterConfigId = "cfg_id";
    private static final String parameterMode = "mode";
    private static final String parameterSize = "size";

    private final EosClient client;

    public EosSpecificationTransactionPublishAction(EosClient client) {
        this.client = client;
    }

    /**
     * Replaces the parent's TradeMode object with a map holding mode, size and cfg_id. The cast to
     * InnerTran holds only when the transaction was wrapped by onInvoke. A plain Transaction
     * reaching here through the inherited invoke would throw ClassCastException.
     */
    @Override
    protected Object getParameterMode(Transaction transaction) {
        Map<String, Object> pv = new HashMap<>();
        pv.put(parameterMode, transaction.getTradeType());
        pv.put(parameterSize, transaction.getQuantity());
        pv.put(parameterConfigId, ((InnerTran) transaction).getContent().getId());

        return pv;
    }

    public String onInvoke(String account, String privateKey, Transaction transaction, SpecificationContract contract) {
        SpecificationContent content = ensureContent(transaction, contract);
        verifyTradeMode(transaction, content);
        Transaction trx = new InnerTran(contract, content, transaction);

        invokeAction(account, privateKey, trx, client);

        // The wrapper delegates getId, so this is the same id that was sent in order_id.
        return transaction.getId();
    }

    private void verifyTradeMode(Transaction transaction, SpecificationContent content) {
        // Both fields are compared with ==, and the first matching model is enough. For example, a
        // transaction of trade type 1 and quantity 100 passes only if the content lists a model
        // (1, 100).
        TradeModel mode = Arrays.stream(content.getTradeModels()).filter(t -> t.getQuantity() == transaction.getQuantity()).filter(t -> t.getTradeType() == transaction.getTradeType()).findFirst().orElse(null);
        if (Objects.isNull(mode)) {
            throw new TradeModeNotFoundException(transaction.getTradeType(), transaction.getQuantity());
        }
    }

    private SpecificationContent ensureContent(Transaction transaction, SpecificationContract contract) {
        // The first content whose query type equals the transaction type wins. When none matches,
        // the message joins type and contract code, e.g. "0@abc".
        SpecificationContent content = Arrays.stream(contract.getTps()).filter(c -> c.getQueryType() == transaction.getTransactionType()).findFirst().orElse(null);
        if (Objects.isNull(content)) {
            throw new SpecificationContentNotFoundException(transaction.getTransactionType() + "@" + contract.getCode());
        }

        return content;
    }

    /**
     * Each Transaction getter forwards to the wrapped transaction unchanged. The wrapper only adds
     * access to the chosen contract and content.
     */
    private final class InnerTran implements Transaction {
        private final SpecificationContract contract;
        private final SpecificationContent content;
        private final Transaction transaction;

        InnerTran(SpecificationContract contract, SpecificationContent content, Transaction transaction) {
            this.contract = contract;
            this.content = content;
            this.transaction = transaction;
        }

        @Override
        public String getId() {
            return transaction.getId();
        }

        @Override
        public String getScope() {
            return transaction.getScope();
        }

        @Override
        public String getCreator() {
            return transaction.getCreator();
        }

        @Override
        public byte getTransactionType() {
            return transaction.getTransactionType();
        }

        @Override
        public byte getTradeType() {
            return transaction.getTradeType();
        }

        @Override
        public int getQuantity() {
            return transaction.getQuantity();
        }

        @Override
        public DataProducer[] getProducers() {
            return transaction.getProducers();
        }

        @Override
        public long getPublishTime() {
            return transaction.getPublishTime();
        }

        SpecificationContract getContract() {
            return contract;
        }

        SpecificationContent getContent() {
            return content;
        }
    }
}
