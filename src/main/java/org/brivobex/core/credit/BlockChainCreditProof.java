/*
 * A credit proof that also carries a block number and a transaction id, and redeclares the base
 * getters.
 */
package org.brivobex.core.credit;

public interface BlockChainCreditProof extends CreditProof {

    @Override
    String getKey();

    @Override
    String getToken();

    @Override
    String getFrom();

    @Override
    long getTimestamp();

    @Override
    String getSign();

    long getBlockNumber();

    String getTransactionId();
}
