/*
 * Marks a transaction action message as an activation. The nested Data class fills its id, scope
 * and timestamp from a Transaction through the shared base class.
 */
package org.brivobex.producer.server.domain.data.message;

import org.brivobex.core.message.BizActionType;
import org.brivobex.core.message.TransactionActionMessageData;
import org.brivobex.producer.server.domain.data.transaction.Transaction;

public interface TransactionActiveMessageData extends TransactionActionMessageData {
    
    default short getActionType() {
        return BizActionType.transactionActive;
    }
    
    final class Data extends AbstractTransactionActionMessageData implements TransactionActiveMessageData {
        
        public Data(Transaction transaction) {
            super(transaction);
        }
    }
}
