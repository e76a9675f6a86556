/*
 * Finds a public key for an EOS account. It fetches the account through the contract's client and
 * walks its permissions in list order. For each required auth it takes the first non-empty key
 * string, and it returns the first one found across the permissions. A blank account name returns
 * null without a chain call, and the result is also null when no permission holds a usable key.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.List;
import java.util.Objects;

import org.brivobex.eos.domain.account.EosKey;
import org.brivobex.eos.domain.account.Permission;
import org.brivobex.eos.domain.account.RequiredAuth;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.StringUtils;

/**
 * eos 账户权限公钥解析器
 */
final class EosAccountPublicKeyResolver {
    final static EosAccountPublicKeyResolver defaultResolver = new EosAccountPublicKeyResolver();

    /**
     * 获取指定账户权限关联的公钥
     *
     * @param accountName 账户名称
     * @param contract    关联的合约
     * @return 账户权限公钥
     */
    String resolvePublicKey(String accountName, EosDataContract contract) {
        if (StringUtils.isNullOrEmpty(accountName) ||
                StringUtils.isNullOrWhitespace(accountName)) {
            return null;
        }

        return ensurePublicKey(accountName, contract.getClient());
    }

    private String ensurePublicKey(String accountName, EosClient client) {
        return client.getAccount(accountName)
                .getPermissions()
                .stream()
                .filter(Objects::nonNull)
                .map(Permission::getRequiredAuths)
                .filter(Objects::nonNull)
                .map(RequiredAuth::getKeys)
                .filter(Objects::nonNull)
                .map(this::ensureKey)
                .filter(StringUtils::isNotNullOrEmpty)
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns null when every key in the list is null or empty; the caller's filter then moves on
     * to the next permission.
     */
    private String ensureKey(List<EosKey> keys) {
        return keys.stream()
                .filter(Objects::nonNull)
                .map(EosKey::getKey)
                .filter(StringUtils::isNotNullOrEmpty)
                .findFirst()
                .orElse(null);
    }
}
