/*
 * Builds and parses the scope_transactionId_mode key string that indexes transactions in both the
 * cache and persistence.
 */
package org.brivobex.producer.server.domain.data.transaction;

public final class TransactionKeyObject {
    private static final String split = "_";
    private final String transactionId;
    private final String scope;
    private final byte mode;
    private final String key;

    public static TransactionKeyObject newInstance(String transactionId, String scope, byte mode) {
        return new TransactionKeyObject(transactionId, scope, mode);
    }

    public static TransactionKeyObject newInstance(Transaction transaction) {
        return new TransactionKeyObject(transaction);
    }

    public static TransactionKeyObject newInstance(String key) {
        return new TransactionKeyObject(key);
    }

    private TransactionKeyObject(String transactionId, String scope, byte mode) {
        this.transactionId = transactionId;
        this.scope = scope;
        this.mode = mode;
        // Scope "s", id "42" and mode 1 give "s_42_1".
        this.key = String.join(split, scope, transactionId, String.valueOf(mode));
    }

    private TransactionKeyObject(Transaction transaction) {
        this(transaction.getTransactionId(), transaction.getScope(), transaction.getTradeMode());
    }

    /**
     * Splits on underscores and takes the first three parts, so scope and id must contain no
     * underscore for a round trip. Fewer than three parts throws ArrayIndexOutOfBoundsException,
     * and a non-numeric mode throws NumberFormatException.
     */
    private TransactionKeyObject(String key) {
        this.key = key;
        String[] arr = key.split(TransactionKeyObject.split);
        this.scope = arr[0];
        this.transactionId = arr[1];
        this.mode = Byte.parseByte(arr[2]);
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getScope() {
        return this.scope;
    }

    /**
     * Returns the trade mode given or parsed at construction.
     */
    public byte getBillMode() {
        return this.mode;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
