/*
 * Trade mode codes compared with getTradeMode: 0 for time, 1 for count.
 */
package org.brivobex.producer.server.domain.data.transaction;

public final class TransactionMode {

    private TransactionMode() {

    }

    public static byte forTime = 0;

    public static byte forCount = 1;
}
