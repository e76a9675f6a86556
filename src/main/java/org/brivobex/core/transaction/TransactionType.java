package org.brivobex.core.transaction;

/**
 * The transaction type.
 */
final public class TransactionType {
    /**
     * The transaction type is normal, this means a not anonymous transaction.
     */
    final static public byte typeNormal = 1;

    /**
     * The transaction type is anonymous.
     */
    final static public byte typeAnonymous = 2;

    /**
     * Forbid the constructor.
     */
    private TransactionType() {

    }
}
