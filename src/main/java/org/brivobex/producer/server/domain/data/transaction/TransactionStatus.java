/*
 * Transaction state codes for created, enabled and done, each a distinct single bit: 1, 2 and 4.
 */
package org.brivobex.producer.server.domain.data.transaction;

public final class TransactionStatus {

    private TransactionStatus() {

    }

    public static final byte stateCreated = 1;
    public static final byte stateEnabled = 2;
    public static final byte stateDone = 4;
}
