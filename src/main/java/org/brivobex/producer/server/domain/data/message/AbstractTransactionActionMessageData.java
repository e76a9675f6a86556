/*
 * Base for the transaction action messages. It keeps a transaction's id and scope plus a creation
 * timestamp, and leaves the action type to the subinterfaces. Both package-level constructors pass
 * their source's id and scope to the private one.
 */
package org.brivobex.producer.server.domain.data.message;

import org.brivobex.core.message.TransactionActionMessageData;
import org.brivobex.producer.server.domain.data.transaction.Transaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionKeyObject;
import org.brivobex.utils.DateUtils;

abstract class AbstractTransactionActionMessageData implements TransactionActionMessageData {
    
    private final long timestamp;
    
    private final String transactionId;
    
    private final String transactionScope;
    
    private AbstractTransactionActionMessageData(String transactionId, String transactionScope) {
        this.transactionId = transactionId;
        this.transactionScope = transactionScope;
        // Unix seconds at the moment the message object is built, not the time of the transaction
        // itself.
        this.timestamp = DateUtils.unixSec();
    }
    
    AbstractTransactionActionMessageData(Transaction transaction) {
        this(transaction.getTransactionId(), transaction.getScope());
    }
    
    AbstractTransactionActionMessageData(TransactionKeyObject keyObject) {
        this(keyObject.getTransactionId(), keyObject.getScope());
    }
    
    public String getTransactionId() {
        return transactionId;
    }
    
    /**
     * The scope taken from the transaction or key object is what is reported as the contract id.
     */
    public String getContractId() {
        return transactionScope;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
}
