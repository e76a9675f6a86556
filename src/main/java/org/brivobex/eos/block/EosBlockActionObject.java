/*
 * Adapts a transaction Action to BlockChainAction by forwarding its name, account and data on each
 * call, with nothing copied or checked.
 */
package org.brivobex.eos.block;

import org.brivobex.core.blockchain.BlockChainAction;
import org.brivobex.eos.domain.transaction.Action;

public class EosBlockActionObject implements BlockChainAction {
    private final Action action;

    /**
     * A null action is accepted here and only fails later, in the getters.
     */
    public EosBlockActionObject(Action action) {
        this.action = action;
    }

    @Override
    public String getActionName() {
        return action.getName();
    }

    @Override
    public String getAccount() {
        return action.getAccount();
    }

    @Override
    public Object getData() {
        return action.getData();
    }
}
