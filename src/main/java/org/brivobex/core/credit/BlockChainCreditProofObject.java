/*
 * A mutable credit proof with a block number and a transaction id, either built empty and filled
 * through setters or copied from another proof.
 */
package org.brivobex.core.credit;

public class BlockChainCreditProofObject extends CreditProofObject implements BlockChainCreditProof {

    /**
     * A shared instance with a zero block number and a null transaction id; its public setters
     * would change it for every holder.
     */
    public static final BlockChainCreditProofObject empty = new BlockChainCreditProofObject();

    private long blockNumber;

    private String transactionId;

    public BlockChainCreditProofObject() {
    }

    public BlockChainCreditProofObject(BlockChainCreditProof proof) {
        super(proof);
        this.blockNumber = proof.getBlockNumber();
        this.transactionId = proof.getTransactionId();
    }

    public void setBlockNumber(long blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public long getBlockNumber() {
        return blockNumber;
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }
}
