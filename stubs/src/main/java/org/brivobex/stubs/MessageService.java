// Stand-in for the message service (message.service.host): POST /api/up/array keeps the messages it receives.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.obj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * POST /api/up/array with a "user-token" header from the token service and a JSON array of
 * messages: the messages are kept and {"code":200,"data":"<how many were kept so far>"} answered.
 * Without a known token the answer is code 401 and nothing is kept.
 */
final class MessageService implements HttpHandler {

	private final TokenService tokens;
	private final List<Object> received = new ArrayList<>();

	MessageService(TokenService tokens) {
		this.tokens = tokens;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			Object in = StandIns.readJson(ex);
			String account = tokens.account(ex.getRequestHeaders().getFirst("user-token"));
			Object out;
			if (!"POST".equals(ex.getRequestMethod()) || !(in instanceof List)) {
				out = obj("code", 400, "message", "POST a JSON array of messages", "data", null);
			} else if (account == null) {
				out = obj("code", 401, "message", "unknown user-token", "data", null);
			} else {
				synchronized (this) {
					received.addAll(StandIns.list(in));
					out = obj("code", 200, "message", "ok", "data", String.valueOf(received.size()));
				}
			}
			StandIns.reply(ex, 200, out);
		});
	}

	synchronized List<Object> received() {
		return new ArrayList<>(received);
	}
}
