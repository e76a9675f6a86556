/*
 * Base for chain actions. It reads contract tables page by page and sends signed contract actions.
 * getRows accumulates rows while the node reports more, and subclasses can steer page bounds by
 * overriding the two resolve hooks. getRowsSoftly turns one specific table-query error code into
 * an empty result. invokeAction builds an action with a single authorizer and converts EOS errors
 * into TransferException.
 */
package org.brivobex.eos.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.exceptions.EosException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.utils.exception.TransferException;

class EosAction {

	final List<Row> getRows(String scope, String code, String tableName, EosClient client) {

		TableRow condition = new TableRow(scope, code, tableName);
		return getRows(condition, client);
	}


	/**
	 * Returns null rather than an empty list when no rows are found, so callers test for null. The
	 * condition object is modified in place, including its limit and bounds. EOS errors are
	 * wrapped, and other exceptions propagate.
	 */
	final List<Row> getRows(TableRow rowCondition, EosClient client) {
		try {

			// Each request asks for at most 10000 rows. Larger tables are read over several
			// requests in the loop below.
			rowCondition.setLimit(10000);

			List<Row> rs = new ArrayList<>();
			boolean next = false;

			TableRowResult rst = null;
			do {
				// Bounds are reset only from the second request on; unless a subclass resolves them,
				// the next page starts at the node's next key and keeps the caller's upper bound.
				if (next) {
					rowCondition.setLowerBound(Optional.ofNullable(resolveLowerBound(rs)).orElse(rst.getNextKey()));
					Optional.ofNullable(resolveUpperBound(rs)).ifPresent(rowCondition::setUpperBound);
				}
				rst = client.getTableRow(rowCondition);
				rs.addAll(rst.getRows());

			} while (next = rst.isMore());

			if (!rs.isEmpty()) {
				return rs;
			}

		} catch (EosException cause) {
			throw new EosInnerException(cause);
		}

		return null;
	}


	/**
	 * Only errors whose wrapped EosException carries the code held in tableQueryException become
	 * null. Every other failure is rethrown.
	 */
	final List<Row> getRowsSoftly(String scope, String code, String tableName, EosClient client) {
		try {
			return getRows(scope, code, tableName, client);
		} catch (EosInnerException ex) {
			if (isTableQueryException(ex)) {
				return null;
			}
			throw ex;
		}
	}

	private final String tableQueryException = "3060003";

	private boolean isTableQueryException(EosInnerException ex) {
		Throwable cause = ex.getCause();
		if (cause == null) {
			return false;
		}
		if (!(cause instanceof EosException)) {
			return false;
		}

		EosException eosException = (EosException) cause;
		String code = eosException.getCode();
		if (!Objects.equals(code, tableQueryException)) {
			return false;
		}

		return true;
	}

	/**
	 * Hooks that return null by default. getRows then falls back to the node's next key for the
	 * lower bound and leaves the upper bound unchanged.
	 */
	protected String resolveLowerBound(List<Row> rows) {
		// ignore to implement
		return null;
	}

	protected String resolveUpperBound(List<Row> rows) {
		// ignore to implement
		return null;
	}


	/**
	 * The action is addressed to the given contract code and authorised by one actor at the given
	 * permission. Only EosException is converted, keeping its code and message; other exceptions
	 * propagate.
	 */
	final void invokeAction(String account,
							String privateKey,
							String actionName,
							String code,
							Map<String, Object> parameters,
							String permission,
							EosClient client) {

		try {

			Action action = newContractAction(actionName, code);
			authContractAction(account, action, permission);
			client.invokeContract(action, parameters, privateKey);

		} catch (EosException cause) {
			throw new TransferException(cause.getCode(), cause.getMessage());
		}
	}

	private void authContractAction(String account, Action action, String permission) {

		List<Authorizer> authorization = new ArrayList<>();
		Authorizer authorizer = new Authorizer();
		authorizer.setActor(account);
		authorizer.setPermission(permission);
		authorization.add(authorizer);
		action.setAuthorization(authorization);
	}

	private Action newContractAction(String actionName, String contractId) {
		Action action = new Action();
		action.setAccount(contractId);
		action.setName(actionName);
		return action;
	}
}
