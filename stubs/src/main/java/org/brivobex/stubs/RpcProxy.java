// Stand-in for the RPC proxy service (rpc.service.url): TransactionService.confirmTransaction from the chain's orders, and the credit-proof report uploads, which are kept and whose signed action goes to the chain.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.list;
import static org.brivobex.stubs.StandIns.map;
import static org.brivobex.stubs.StandIns.obj;
import static org.brivobex.stubs.StandIns.str;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * POST / (or /rpc) with the JSON of an RpcServiceInvokeArgument: {service, method, returnType,
 * parameters:[{valueType, value}], timestamp, token, sign}; each value is the JSON text of an
 * argument. The answer is {code, message, data, ok} with data the JSON text of the return value.
 * <ul>
 * <li>TransactionService.confirmTransaction(scope, id), the scope being the contract: the order from the
 * chain's orders table as a Transaction; refused when unknown, completed, or when the token's
 * account is not one of its providers.</li>
 * <li>CreditProofSimpleService.upload, CreditProofAnonymousService.upload,
 * TransactionService.upload: the report is kept; a report's actionContext (a signed transaction)
 * is pushed to the chain, as the real proxy does.</li>
 * </ul>
 * Calls without a token from the token service are refused with code 401.
 */
final class RpcProxy implements HttpHandler {

	private final EosChain chain;
	private final TokenService tokens;
	private final List<Map<String, Object>> received = new ArrayList<>();

	RpcProxy(EosChain chain, TokenService tokens) {
		this.chain = chain;
		this.tokens = tokens;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			String path = ex.getRequestURI().getPath();
			if (!"POST".equals(ex.getRequestMethod()) || !(path.equals("/") || path.equals("/rpc") || path.equals("/rpc/"))) {
				StandIns.reply(ex, 404, obj("code", "404", "message", "nothing at " + path, "data", null, "ok", false));
				return;
			}
			StandIns.reply(ex, 200, invoke(map(StandIns.readJson(ex))));
		});
	}

	private Map<String, Object> invoke(Map<String, Object> in) throws IOException {
		String service = str(in.get("service"));
		String method = str(in.get("method"));
		List<Object> args = new ArrayList<>();
		for (Object p : list(in.get("parameters"))) {
			args.add(value(map(p).get("value")));
		}
		String caller = tokens.account(str(in.get("token")));
		synchronized (this) {
			received.add(StandIns.obj("service", service, "method", method, "arguments", args, "caller", caller));
		}
		if (caller == null) {
			return result("401", "unknown token", null);
		}
		String name = service == null ? "" : service.substring(service.lastIndexOf('.') + 1);
		if (name.equals("TransactionService") && "confirmTransaction".equals(method) && args.size() == 2) {
			return confirm(str(args.get(0)), str(args.get(1)), caller);
		}
		if ("upload".equals(method) && args.size() == 1
				&& (name.equals("CreditProofSimpleService") || name.equals("CreditProofAnonymousService")
				|| name.equals("TransactionService"))) {
			String context = str(map(args.get(0)).get("actionContext"));
			if (context != null) {
				Map<String, Object> signed = map(StandIns.json.readValue(context, Map.class));
				try {
					chain.push(signed, list(signed.get("signatures")));
				} catch (EosChain.ChainError refused) {
					return result("500", "the chain refused the report's action: " + refused.getMessage(), null);
				}
			}
			return result("0", "ok", null);
		}
		return result("404", "no such rpc method: " + service + "." + method, null);
	}

	private Map<String, Object> confirm(String contract, String id, String caller) throws IOException {
		Map<String, Object> order = chain.order(contract, id);
		if (order == null) {
			return result("404", "no order " + id + " in contract " + contract, null);
		}
		List<Object> providers = list(order.get("providers"));
		if (!providers.contains(caller)) {
			return result("403", caller + " is not a provider of order " + order.get("id"), null);
		}
		if ("2".equals(str(order.get("status")))) {
			return result("410", "order " + order.get("id") + " is completed", null);
		}
		List<Object> producers = new ArrayList<>();
		providers.forEach(p -> producers.add(chain.producer(str(p))));
		Map<String, Object> mode = map(order.get("mode"));
		Map<String, Object> trx = obj("id", str(order.get("id")), "scope", contract, "creator", order.get("creator"),
				"transactionType", order.containsKey("scope") ? 2 : 1,
				"tradeType", mode.get("mode"), "quantity", mode.get("size"),
				"producers", producers, "publishTime", order.get("crt_time"));
		return result("0", "ok", StandIns.json.writeValueAsString(trx));
	}

	/** A parameter value is the JSON text of the argument; anything else is taken as plain text. */
	private static Object value(Object v) {
		if (!(v instanceof String)) {
			return v;
		}
		try {
			return StandIns.json.readValue((String) v, Object.class);
		} catch (IOException notJson) {
			return v;
		}
	}

	private static Map<String, Object> result(String code, String message, String data) {
		return obj("code", code, "message", message, "data", data, "ok", "0".equals(code));
	}

	synchronized List<Map<String, Object>> received() {
		return new ArrayList<>(received);
	}
}
