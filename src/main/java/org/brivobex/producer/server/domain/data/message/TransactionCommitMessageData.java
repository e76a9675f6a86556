/*
 * Marks a transaction action message as a commit. The nested Data class fills its id, scope and
 * timestamp from a Transaction through the shared base class.
 */
package org.brivobex.producer.server.domain.data.message;

import org.brivobex.core.message.BizActionType;
import org.brivobex.core.message.TransactionActionMessageData;
import org.brivobex.producer.server.domain.data.transaction.Transaction;

public interface TransactionCommitMessageData extends TransactionActionMessageData {
    
    default short getActionType() {
        return BizActionType.transactionCommit;
    }
    
    final class Data extends AbstractTransactionActionMessageData implements TransactionCommitMessageData {
        
        public Data(Transaction transaction) {
            super(transaction);
        }
    }
}
