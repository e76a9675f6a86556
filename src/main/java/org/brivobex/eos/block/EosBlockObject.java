/*
 * Turns a fetched BlockInfo into an immutable BlockContext, copying header fields and wrapping
 * each non-null block transaction in an EosBlockTransactionObject. The no-argument constructor
 * backs the shared EMPTY instance, which EosBlockQueryService returns when a block could not be
 * fetched or converted.
 */
package org.brivobex.eos.block;

import java.util.List;
import java.util.Objects;

import org.brivobex.core.blockchain.BlockChainTransaction;
import org.brivobex.core.blockchain.BlockContext;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.domain.block.BlockTransaction;
import org.brivobex.utils.DateUtils;

public class EosBlockObject implements BlockContext {
    /**
     * Shared placeholder with null id and hashes, number and timestamp 0 and no transactions;
     * callers can detect it by identity or by its null id.
     */
    public static final EosBlockObject EMPTY = new EosBlockObject();
    private final String id;
    private final long number;
    private final long timestamp;
    private final String producer;
    private final String sign;
    private final String parentId;
    private final String transactionRoot;
    private final String actionRoot;
    private final String blockRoot;
    private final EosBlockTransactionObject[] transactions;

    private EosBlockObject() {
        this.id = null;
        this.number = 0L;
        this.timestamp = 0L;
        this.producer = null;
        this.sign = null;
        this.parentId = null;
        this.transactionRoot = null;
        this.actionRoot = null;
        this.blockRoot = null;
        this.transactions = new EosBlockTransactionObject[0];
    }

    public EosBlockObject(BlockInfo blockInfo) {
        this.id = blockInfo.getId();
        this.number = blockInfo.getBlockNum();
        // Stored as whatever long DateUtils.unixSec yields for the block's timestamp, not the raw
        // value from BlockInfo.
        this.timestamp = DateUtils.unixSec(blockInfo.getTimestamp());
        this.producer = blockInfo.getProducer();
        this.sign = blockInfo.getProducerSignature();
        this.parentId = blockInfo.getPrevious();
        this.transactionRoot = blockInfo.getTransactionMroot();
        this.actionRoot = blockInfo.getActionMroot();
        // Both constructors leave the block root null, so getBlockMRoot always returns null.
        this.blockRoot = null;
        this.transactions = ensureTransactions(blockInfo);
    }

    /**
     * Never returns null: a missing list gives an empty array and null entries are skipped, so
     * three entries with one null give two objects.
     */
    private EosBlockTransactionObject[] ensureTransactions(BlockInfo blockInfo) {
        List<BlockTransaction> transactions = blockInfo.getTransactions();
        if (Objects.isNull(transactions)) {
            return new EosBlockTransactionObject[0];
        }
        // An EosInnerException from a transaction lacking its trx escapes this constructor;
        // EosBlockQueryService.doRead catches it and falls back to EMPTY.
        return transactions.stream()
                           .filter(Objects::nonNull)
                           .map(EosBlockTransactionObject::new)
                           .toArray(EosBlockTransactionObject[]::new);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getNumber() {
        return number;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public String getSignature() {
        return sign;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public String getTransactionMRoot() {
        return transactionRoot;
    }

    @Override
    public String getActionMRoot() {
        return actionRoot;
    }

    @Override
    public String getBlockMRoot() {
        return blockRoot;
    }

    @Override
    public BlockChainTransaction[] getTransactions() {
        return transactions;
    }
}
