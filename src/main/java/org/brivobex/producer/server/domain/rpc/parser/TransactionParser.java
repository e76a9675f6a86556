/*
 * Reads RPC response text as JSON into the concrete TransactionObject type and returns it as a
 * Transaction.
 */
package org.brivobex.producer.server.domain.rpc.parser;

import org.brivobex.core.transaction.Transaction;
import org.brivobex.core.transaction.TransactionObject;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.rpc.RpcException;
import org.brivobex.utils.rpc.parser.RpcParser;

public final class TransactionParser implements RpcParser<Transaction> {

    /**
     * Reports Transaction as the declared result type, even though parse builds a
     * TransactionObject.
     */
    public Class<Transaction> getReturnType() {
        return Transaction.class;
    }

    @Override
    public Transaction parse(final String content) {
        try {
            return JsonUtils.toObject(content, TransactionObject.class);
        } catch (Exception cause) {
            throw new RpcException(cause);
        }
    }

}
