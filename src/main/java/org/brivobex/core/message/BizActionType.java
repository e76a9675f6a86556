/*
 * Short codes 1 through 4 for the stages of a transaction action. The class cannot be
 * instantiated.
 */
package org.brivobex.core.message;

public final class BizActionType {
    public static final short transactionCreated = 0x0001;
    public static final short transactionActive = 0x0002;
    public static final short transactionCommit = 0x0003;
    public static final short transactionDone = 0x0004;

    private BizActionType() {
    }
}
