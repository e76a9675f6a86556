/*
 * Read-only view of one block: its id, number, timestamp, producer, signature, parent id, three
 * root values and its transactions.
 */
package org.brivobex.core.blockchain;

/**
 * 区块链区块上下文基类；
 *
 */
public interface BlockContext {

    String getId();

    long getNumber();

    long getTimestamp();

    String getProducer();

    String getSignature();

    String getParentId();

    String getTransactionMRoot();

    String getActionMRoot();

    String getBlockMRoot();

    BlockChainTransaction[] getTransactions();

}
