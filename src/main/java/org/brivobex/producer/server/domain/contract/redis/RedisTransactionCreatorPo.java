/*
 * Stored form of a TransactionCreator that keeps its account name and public key; TransactionVo
 * rebuilds the creator from these two fields.
 */
package org.brivobex.producer.server.domain.contract.redis;

import org.brivobex.producer.server.domain.contract.TransactionCreator;

final class RedisTransactionCreatorPo {

    public RedisTransactionCreatorPo(){}
    RedisTransactionCreatorPo(TransactionCreator creator){
        accountName=creator.getAccountName();
        publicKey=creator.getPublicKey();
    }

    public String accountName;
    public String publicKey;
}
