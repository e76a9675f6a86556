/*
 * Business message payload that also identifies its transaction and contract by id.
 */
package org.brivobex.core.message;

public interface TransactionActionMessageData extends BizMessageData {
    String getTransactionId();
    String getContractId();
}
