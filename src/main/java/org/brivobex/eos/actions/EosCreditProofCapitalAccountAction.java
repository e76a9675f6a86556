/*
 * Reads an account's capital figures (income, reward, balance and expenses) from a contract table
 * scoped by the account name. Each figure is parsed from the leading number in its text. Missing
 * or unparseable values become 0, and if there are no rows the result is null.
 */
package org.brivobex.eos.actions;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivobex.core.credit.CreditProofCapitalAccount;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.rpc.EosClient;

public class EosCreditProofCapitalAccountAction extends EosAction {

	private static final String CONTRACT_CODE = "ud.blacklist";

	private static final String CONTRACT_TABLE = "accounts";

	private static final String PROPERTY_INCOME = "income";
	private static final String PROPERTY_REWARD = "reward";
	private static final String PROPERTY_BALANCE = "balance";
	private static final String PROPERTY_EXPENSES = "expenses";

	private static final String PATTERN_BODY = "c";

	private final class CapitalAccount implements CreditProofCapitalAccount {

		private final String account;
		private final double income;
		private final double reward;
		private final double balance;
		private final double expenses;

		public CapitalAccount(String account, Row row) {
			this.account = account;
			this.income = ensureValue(row.get(PROPERTY_INCOME));
			this.reward = ensureValue(row.get(PROPERTY_REWARD));
			this.balance = ensureValue(row.get(PROPERTY_BALANCE));
			this.expenses = ensureValue(row.get(PROPERTY_EXPENSES));
		}

		@Override
		public String getAccount() {
			return account;
		}

		@Override
		public double getIncome() {
			return income;
		}

		@Override
		public double getReward() {
			return reward;
		}

		@Override
		public double getBalance() {
			return balance;
		}

		@Override
		public double getExpenses() {
			return expenses;
		}
	}

	/**
	 * Keeps only the leading unsigned number. For example, "12.5000 ABC" gives 12.5. A leading
	 * sign or point, as in "-3" or ".5", fails to match and gives 0.
	 */
	private double ensureValue(Object value) {
		if (Objects.isNull(value)) {
			return 0D;
		}
		try {
			Matcher matcher = valuePattern.matcher(String.valueOf(value));
			if (!matcher.find()) {
				return 0D;
			}
			return Double.valueOf(matcher.group(PATTERN_BODY));
		} catch (Exception ignored) {
			return 0d;
		}
	}

	/**
	 * Group c takes digits with an optional fractional part; anything after them is ignored.
	 */
	private final Pattern valuePattern = Pattern.compile("^(?<c>\\d+([.]\\d+)?)(.*)?$");
	private final EosClient client;

	public EosCreditProofCapitalAccountAction(EosClient client) {
		this.client = client;
	}

	/**
	 * Only the first row is used. With no rows, getRows returns null, and so does this method.
	 */
	public CreditProofCapitalAccount invoke(String accountName) {

		List<Row> rows = getRows(accountName, CONTRACT_CODE, CONTRACT_TABLE, client);
		if (Objects.isNull(rows)) {
			return null;
		}

		return rows.stream().map(row -> parse(accountName, row)).filter(Objects::nonNull).findFirst().orElse(null);

	}

	/**
	 * Null rows are skipped, so the first non-null row decides the result.
	 */
	private CreditProofCapitalAccount parse(String accountName, Row row) {
		if (Objects.isNull(row)) {
			return null;
		}
		return new CapitalAccount(accountName, row);
	}
}
