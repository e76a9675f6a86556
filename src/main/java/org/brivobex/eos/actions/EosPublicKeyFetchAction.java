package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.account.EosKey;
import org.brivobex.eos.domain.account.Permission;
import org.brivobex.eos.domain.account.RequiredAuth;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.utils.ListUtils;

/**
 * Returns the public keys of an account's "active" permission, fetched through an EosApi built for
 * the given node URL.
 */
public class EosPublicKeyFetchAction extends EosAction {

    private EosApi eosApi;

    public EosPublicKeyFetchAction(String eosUrl) {
        eosApi = new EosApiImpl(eosUrl);
    }

    public List<String> invoke(String account) {
        Account acnt = eosApi.getAccount(account);
        // A null account fails with a NullPointerException, and an account without permission
        // entries fails with a RuntimeException.
        Objects.requireNonNull(acnt,"账户不存在");
        List<Permission> permissions = acnt.getPermissions();
        if(ListUtils.isNullOrEmpty(permissions)) {
            throw new RuntimeException("没有该账户权限信息"+account);
        }
        // Only permissions named exactly "active" count, and those with null required auths are
        // skipped. The keys of the remaining entries are flattened in order; if none are found, a
        // RuntimeException follows.
        List<String> keys = permissions.stream().filter(p -> Objects.equals(p.getPermName(), "active"))
            .map(p -> p.getRequiredAuths()).filter(Objects::nonNull).map(RequiredAuth::getKeys).flatMap(ks -> ks.stream())
            .map(EosKey::getKey).collect(Collectors.toList());
        if(ListUtils.isNullOrEmpty(keys)) {
            throw new RuntimeException("没有权限为active的公钥");
        }
        return keys;
    }
}
