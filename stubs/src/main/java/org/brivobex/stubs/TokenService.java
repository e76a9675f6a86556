// Stand-in for the token (sign-in) service (token.service.host): GET /account/login_signature hands out a token to a known chain account.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.obj;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /account/login_signature?account=…&random_msg=…&signed_msg=… answers
 * {"code":200,"data":token,"summary":"ok"} when the account exists on the chain and a message and
 * its signature are given (the signature itself is not checked). The token is derived from the
 * three values and remembered, so the other stand-ins can tell who a "user-token" header belongs
 * to.
 */
final class TokenService implements HttpHandler {

	private final EosChain chain;
	private final Map<String, String> accounts = new LinkedHashMap<>(); // token -> account

	TokenService(EosChain chain) {
		this.chain = chain;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			Map<String, String> q = StandIns.query(ex);
			String account = q.get("account");
			String random = q.get("random_msg");
			String signed = q.get("signed_msg");
			Object out;
			if (account == null || random == null || random.isEmpty() || signed == null || signed.isEmpty()) {
				out = obj("code", 400, "data", null, "summary", "account, random_msg and signed_msg are required");
			} else if (!chain.hasAccount(account)) {
				out = obj("code", 404, "data", null, "summary", "unknown account " + account);
			} else {
				String token = StandIns.digest("SHA-256", account + "|" + random + "|" + signed).substring(0, 40);
				synchronized (this) {
					accounts.put(token, account);
				}
				out = obj("code", 200, "data", token, "summary", "ok");
			}
			StandIns.reply(ex, 200, out);
		});
	}

	/** The account a token was handed to, or null. */
	synchronized String account(String token) {
		return token == null ? null : accounts.get(token);
	}
}
