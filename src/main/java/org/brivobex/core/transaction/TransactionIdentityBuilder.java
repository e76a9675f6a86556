package org.brivobex.core.transaction;

import org.brivobex.utils.DateUtils;

/**
 * Builds transaction ids from the current unix time in nanoseconds; two ids built in the same
 * nanosecond would be equal.
 */
public interface TransactionIdentityBuilder {
    /**
     * Build the transaction id.
     *
     * @return the current unix time in nanoseconds as a string.
     */
    default String build() {
        return String.valueOf(DateUtils.unixNano());
    }

    /**
     * Get the default builder.
     *
     * @return default builder.
     */
    static TransactionIdentityBuilder defaultBuilder() {
        return new TransactionIdentityBuilder() {
        };
    }
}
