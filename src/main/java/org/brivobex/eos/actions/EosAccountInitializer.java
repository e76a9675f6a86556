/*
 * Loads an EOS account through the client and presents it as a core blockchain account. Available
 * CPU, network and RAM, and a public key, are all computed once at construction, so later reads do
 * not reflect changes on the chain. Blank names are rejected, and client failures are wrapped in
 * EosInnerException.
 */
package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;

import org.brivobex.core.blockchain.BlockChainAccount;
import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.account.EosKey;
import org.brivobex.eos.domain.account.Permission;
import org.brivobex.eos.domain.account.RequiredAuth;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.StringUtils;

public final class EosAccountInitializer {

	private final class EosAccount implements BlockChainAccount {

		private final Account account;
		private final String pk;
		/**
		 * These values are fixed when the account is built; a new instance is needed to see fresh
		 * limits.
		 */
		private final long cpuAvl;
		private final long netAvl;
		private final long ramAvl;

		EosAccount(Account account) {
			this.account = account;
			pk = ensurePublicKey(account);
			cpuAvl = ensureCpuAvailable(account);
			netAvl = ensureNetAvailable(account);
			ramAvl = ensureRamAvailable(account);
		}

		private long ensureCpuAvailable(Account account) {
			return account.getCpuLimit().getAvailable();
		}

		private long ensureNetAvailable(Account account) {
			return account.getNetLimit().getAvailable();
		}


		/**
		 * RAM available is the quota minus the usage, for example 8192 - 3000 = 5192. The result
		 * is negative if usage exceeds the quota.
		 */
		private long ensureRamAvailable(Account account) {
			return account.getRamQuota() - account.getRamUsage();
		}

		/**
		 * Returns the first non-empty key, in permission order and then key order. Null entries
		 * are skipped at every level, and the result is null if no key is found. The permission
		 * list itself must not be null.
		 */
		private String ensurePublicKey(Account account) {

			return account.getPermissions().stream().filter(Objects::nonNull).map(Permission::getRequiredAuths)
					.filter(Objects::nonNull).map(RequiredAuth::getKeys).filter(Objects::nonNull)
					.map(this::ensureKey).filter(StringUtils::isNotNullOrEmpty).findFirst().orElse(null);
		}


		private String ensureKey(List<EosKey> keys) {

			return keys.stream().filter(Objects::nonNull).map(EosKey::getKey)
					.filter(StringUtils::isNotNullOrEmpty).findFirst().orElse(null);
		}

		@Override
		public String getName() {
			return account.getAccountName();
		}

		@Override
		public String getPublicKey() {
			return pk;
		}

		@Override
		public long getCpuAvailable() {
			return cpuAvl;
		}

		@Override
		public long getNetAvailable() {
			return netAvl;
		}

		@Override
		public long getRamAvailable() {
			return ramAvl;
		}
	}

	/**
	 * A blank name fails with IllegalArgumentException before any network call. Lookup and
	 * construction failures, such as missing limits, become EosInnerException.
	 */
	public BlockChainAccount newInstance(String account, EosClient client) {

		if (StringUtils.isNullOrEmpty(account)) {
			throw new IllegalArgumentException("account is required !");
		}

		try {
			Account acc = client.getAccount(account);
			return new EosAccount(acc);
		} catch (Exception cause) {
			throw new EosInnerException(cause);
		}
	}
}
