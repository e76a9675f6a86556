/*
 * Wraps a BlockTransaction from a fetched block as a BlockChainTransaction, taking its id from the
 * inner trx and filtering its signatures and actions into arrays once at construction. A
 * transaction with no trx is rejected with EosInnerException, and the getters then return the
 * stored arrays.
 */
package org.brivobex.eos.block;

import java.util.List;
import java.util.Objects;

import org.brivobex.core.BizConstant;
import org.brivobex.core.blockchain.BlockChainAction;
import org.brivobex.core.blockchain.BlockChainTransaction;
import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.domain.block.BlockTransaction;
import org.brivobex.eos.domain.block.BlockTrx;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.UnSignTransaction;
import org.brivobex.utils.StringUtils;

public class EosBlockTransactionObject implements BlockChainTransaction {
    private final BlockTrx trx;
    private final String[] signs;
    private final EosBlockActionObject[] actions;

    public EosBlockTransactionObject(BlockTransaction transaction) {
        // Must come first: the two lines below read trx, and a throw here stops construction
        // before either runs.
        this.trx = ensureTransaction(transaction);
        this.signs = ensureTransactionSignatures(trx);
        this.actions = ensureActions(trx);
    }

    /**
     * Returns an empty array when the unsigned transaction or its action list is null; otherwise
     * null actions are dropped and the rest are wrapped in order.
     */
    private EosBlockActionObject[] ensureActions(BlockTrx transaction) {
        UnSignTransaction trx = transaction.getTransaction();
        if (Objects.isNull(trx)) {
            return new EosBlockActionObject[0];
        }
        List<Action> col = trx.getActions();
        if (Objects.isNull(col)) {
            return new EosBlockActionObject[0];
        }
        return col.stream()
                  .filter(Objects::nonNull)
                  .map(EosBlockActionObject::new)
                  .toArray(EosBlockActionObject[]::new);
    }

    /**
     * A null list maps to the shared BizConstant.emptyStringArray; otherwise entries that fail
     * StringUtils.isNotNullOrEmpty are dropped.
     */
    private String[] ensureTransactionSignatures(BlockTrx transaction) {
        List<String> col = transaction.getSignatures();
        if (Objects.isNull(col)) {
            return BizConstant.emptyStringArray;
        }
        return col.stream()
                  .filter(StringUtils::isNotNullOrEmpty)
                  .toArray(String[]::new);
    }

    /**
     * A null transaction and a null trx throw the same exception and message, so callers cannot
     * tell the two cases apart.
     */
    private BlockTrx ensureTransaction(BlockTransaction transaction) {
        if (Objects.isNull(transaction)) {
            throw new EosInnerException("交易订单不存在!");
        }
        BlockTrx trx = transaction.getTrx();
        if (Objects.isNull(trx)) {
            throw new EosInnerException("交易订单不存在!");
        }
        return trx;
    }

    @Override
    public String getTransactionId() {
        return trx.getId();
    }

    @Override
    public String[] getSignatures() {
        return signs;
    }

    @Override
    public BlockChainAction[] getActions() {
        return actions;
    }
}
