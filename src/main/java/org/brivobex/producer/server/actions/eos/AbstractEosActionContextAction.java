/*
 * Builds one contract action from subclass hooks, turns it into an unsigned transaction through
 * the EOS client, signs it locally with the given private key and returns the signed transaction
 * as JSON. invoke is the fixed template, and subclasses only supply the contract account, the
 * action name, the authorizers and the data.
 */
package org.brivobex.producer.server.actions.eos;

import java.util.List;
import java.util.Map;

import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.domain.transaction.SignedTransaction;
import org.brivobex.eos.domain.transaction.UnSignTransaction;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.JsonUtils;

abstract class AbstractEosActionContextAction implements EosActionContextAction {

    /**
     * 构造合约 Action 并本地签名，返回签名交易的 json 串
     *
     * @return
     */
    @Override
    public final String invoke(String privateKey, EosClient eosClient) {
        Action action = resolveAction(privateKey, eosClient);
        // The data is cast to a raw Map, so resolveDataParameter must return a Map or this line
        // throws ClassCastException.
        UnSignTransaction unsignedTrx = eosClient.invokeContract(action, (Map) action.getData());
        SignedTransaction signed = eosClient.signTransactionLocally(unsignedTrx, privateKey);
        // A serialization error is held here and rethrown as RuntimeException by onInvokeEnd, so a
        // failed serialization never returns silently.
        Exception error = null;
        String actionContext = null;
        try {
            actionContext = JsonUtils.toString(signed);
        } catch (Exception cause) {
            error = cause;
        }
        this.onInvokeEnd(actionContext, error);
        return actionContext;
    }

    private void onInvokeEnd(String actionContext, Exception error) {
        this.ensureThrow(error);
    }

    private void ensureThrow(Exception error) {
        if (error != null) {
            throw new RuntimeException(error);
        }
    }

    private Action resolveAction(String privateKey, EosClient client) {
        Action action = new Action();
        action.setAccount(this.getCode());
        action.setName(getActionName());
        List<Authorizer> authorizers = this.resolveAuthorizers();
        action.setAuthorization(authorizers);
        // Data is resolved last, after account, name and authorization are set, because the hook
        // receives the partly built action.
        action.setData(this.resolveDataParameter(action, client));
        return action;
    }

    /**
     * 获取权限组
     * @return
     */
    protected abstract List<Authorizer> resolveAuthorizers();

    /**
     * 获取数据
     * @param action
     * @param client
     * @return
     */
    protected abstract Object resolveDataParameter(Action action, EosClient client);

    /**
     * 获取合约代码
     *
     * @return
     */
    protected abstract String getCode();

    /**
     * 获取方法名
     *
     * @return
     */
    protected abstract String getActionName();

}
