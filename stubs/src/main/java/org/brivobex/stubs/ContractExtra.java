// Stand-in for the contract extra API (contract.extra.api): POST /external/smartcontract gives a contract's API parameters (the certification parameters among them) from the seed.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.list;
import static org.brivobex.stubs.StandIns.map;
import static org.brivobex.stubs.StandIns.obj;
import static org.brivobex.stubs.StandIns.str;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * POST /external/smartcontract {"account": contract code} with a "user-token" header from the token
 * service answers {"code":"0000","data":{"smartContractAPI":{commonRequestParams,
 * concealQueryRequestParams, businesssRequestParams}}}, each a list of {name, columnType} taken
 * from the contract's {@code "extra"} in the seed ({@code common}, {@code conceal}, {@code biz});
 * lists not in the seed are empty. An unknown contract answers code "404", an unknown token "401".
 */
final class ContractExtra implements HttpHandler {

	private final Map<String, Map<String, Object>> extras = new LinkedHashMap<>();
	private final TokenService tokens;

	ContractExtra(Map<String, Object> seed, TokenService tokens) {
		this.tokens = tokens;
		for (Object o : list(seed.get("contracts"))) {
			Map<String, Object> c = map(o);
			Map<String, Object> e = map(c.get("extra"));
			extras.put(str(c.get("code")), obj("commonRequestParams", list(e.get("common")),
					"concealQueryRequestParams", list(e.get("conceal")),
					"businesssRequestParams", list(e.get("biz"))));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			Map<String, Object> in = map(StandIns.readJson(ex));
			String code = str(in.get("account"));
			Object out;
			if (tokens.account(ex.getRequestHeaders().getFirst("user-token")) == null) {
				out = obj("code", "401", "message", "unknown user-token", "data", null);
			} else if (!extras.containsKey(code)) {
				out = obj("code", "404", "message", "no contract " + code, "data", null);
			} else {
				out = obj("code", "0000", "message", "ok", "data", obj("smartContractAPI", extras.get(code)));
			}
			StandIns.reply(ex, 200, out);
		});
	}
}
