/*
 * Marks a transaction action message as done. The nested Data class can be built from a full
 * Transaction or from just a TransactionKeyObject.
 */
package org.brivobex.producer.server.domain.data.message;

import org.brivobex.core.message.BizActionType;
import org.brivobex.core.message.TransactionActionMessageData;
import org.brivobex.producer.server.domain.data.transaction.Transaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionKeyObject;

public interface TransactionDoneMessageData extends TransactionActionMessageData {
    
    default short getActionType() {
        return BizActionType.transactionDone;
    }
    
    final class Data extends AbstractTransactionActionMessageData implements TransactionDoneMessageData {
        
        public Data(Transaction transaction) {
            super(transaction);
        }
        
        /**
         * Only the key object's id and scope are needed, so a done message can be sent without
         * loading the whole transaction.
         */
        public Data(TransactionKeyObject keyObject) {
            super(keyObject);
        }
    }
}
