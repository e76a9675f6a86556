// Stand-in for all outside hosts of the data producer server: one HTTP port serving the EOS node, EDS, message, token, RPC proxy, contract extra API and model jars.
package org.brivobex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts every stand-in on one port, seeded from {@code stubs/seed.json}.
 * <p>
 * Path prefixes: {@code /v1/chain/*} EOS node ({@link EosChain}), {@code /api/*} EDS ({@link Eds}),
 * {@code /api/up/array} message service ({@link MessageService}), {@code /account/login_signature}
 * token service ({@link TokenService}), {@code /external/smartcontract} contract extra API
 * ({@link ContractExtra}), {@code /models/*.jar} model jars ({@link ModelRepository}), and POST
 * {@code /} or {@code /rpc} the RPC proxy ({@link RpcProxy}).
 * <p>
 * In tests: {@code StandIns s = StandIns.start(9900); ... s.stop();}. By hand:
 * {@code mvn -q test-compile exec:java -Dexec.mainClass=org.brivobex.stubs.StandIns -Dexec.classpathScope=test}
 * (optional argument: the port, default 9900). The seed is read from the file named by the system
 * property {@code stubs.seed}, else from {@code stubs/seed.json} in the working directory or one of
 * its parents.
 */
public final class StandIns {

	public static final int DEFAULT_PORT = 9900;

	/** Accounts of the seed, with the private keys the tests sign with (the chain only knows the public keys). */
	public static final String PRODUCER = "producer1111";
	public static final String PRODUCER_WIF = "5J9BP74uy4tiUmdhcGrnBmjRAiTKU6eK94dL6jsfoMJoHNtVbk2";
	public static final String PRODUCER2 = "producer2222";
	public static final String PRODUCER2_WIF = "5JrZmaMComiJGgCx3LhSVtFLicehpqFM4rd9RjT8pk37w1SEQha";
	public static final String CONSUMER = "consumer1111";
	public static final String CONSUMER_WIF = "5Jb9v1utZNpL9Woc7pWepHktRZzFNQB39wxa4yYd7suNFtskZpD";

	static final ObjectMapper json = new ObjectMapper();

	private final HttpServer server;
	private final ExecutorService executor;
	private final String baseUrl;
	private final EosChain chain;
	private final Eds eds;
	private final MessageService messages;
	private final TokenService tokens;
	private final RpcProxy rpc;
	private final ModelRepository models;

	private StandIns(HttpServer server, Map<String, Object> seed) throws Exception {
		this.server = server;
		this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		this.models = new ModelRepository(baseUrl, map(seed.get("models")));
		this.chain = new EosChain(seed, models);
		this.tokens = new TokenService(chain);
		this.eds = new Eds(map(seed.get("eds")));
		this.messages = new MessageService(tokens);
		this.rpc = new RpcProxy(chain, tokens);
		ContractExtra extra = new ContractExtra(seed, tokens);

		server.createContext("/", rpc);
		server.createContext("/v1/chain/", chain);
		server.createContext("/api/", eds);
		server.createContext("/api/up/array", messages);
		server.createContext("/account/login_signature", tokens);
		server.createContext("/external/smartcontract", extra);
		server.createContext("/models/", models);
		this.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-ins");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
	}

	/**
	 * Starts the stand-ins on 127.0.0.1 and the given port (0 picks a free one).
	 */
	public static StandIns start(int port) {
		try {
			Map<String, Object> seed = map(json.readValue(seedFile(), Map.class));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			return new StandIns(server, seed);
		} catch (Exception cause) {
			throw new IllegalStateException("stand-ins failed to start: " + cause, cause);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base URL every host property points at, e.g. {@code http://127.0.0.1:9900}. */
	public String url() {
		return baseUrl;
	}

	/** Messages the message service received, oldest first. */
	public List<Object> messages() {
		return messages.received();
	}

	/** Calls the RPC proxy received: service, method and the parsed arguments. */
	public List<Map<String, Object>> rpcCalls() {
		return rpc.received();
	}

	/** Credit-proof results pushed to EDS /api/blacklist/provide/add. */
	public List<Object> providedProofs() {
		return eds.provided();
	}

	/** Actions applied to the chain (pushed, or reported through the RPC proxy), oldest first. */
	public List<Map<String, Object>> chainActions() {
		return chain.actions();
	}

	/** Rows of a chain table, as get_table_rows would give them. */
	public List<Map<String, Object>> tableRows(String code, String scope, String table) {
		return chain.rows(code, scope, table);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandIns s = start(port);
		System.out.println("stand-ins listening on " + s.url() + " (Ctrl-C to stop)");
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
	}

	private static File seedFile() {
		String p = System.getProperty("stubs.seed");
		if (p != null && !p.isEmpty()) {
			return new File(p);
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/seed.json");
			if (f.isFile()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/seed.json not found from " + new File("").getAbsolutePath());
	}

	// ---- helpers shared by the hosts ----

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	static String str(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/** The request body parsed as JSON (a Map, a List, ...), or null when empty or not JSON. */
	static Object readJson(HttpExchange ex) throws IOException {
		byte[] b = body(ex);
		if (b.length == 0) {
			return null;
		}
		try {
			return json.readValue(b, Object.class);
		} catch (IOException notJson) {
			return null;
		}
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> m = new LinkedHashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q == null) {
			return m;
		}
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			// '+' is kept as is: the clients send values (e.g. signatures) without URL encoding.
			m.put(URLDecoder.decode(k.replace("+", "%2B"), StandardCharsets.UTF_8),
					URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
		}
		return m;
	}

	static void reply(HttpExchange ex, int status, Object body) throws IOException {
		byte[] b = json.writeValueAsBytes(body);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		send(ex, status, b);
	}

	static void send(HttpExchange ex, int status, byte[] b) throws IOException {
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** Builds an ordered map from key/value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder(b.length * 2);
		for (byte x : b) {
			s.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
		}
		return s.toString();
	}

	static byte[] unhex(String h) {
		byte[] b = new byte[h.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String digest(String algorithm, String text) {
		try {
			return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception cause) {
			throw new IllegalStateException(cause);
		}
	}

	/** Runs a handler body, answering 500 with the error when it throws. */
	interface Body {
		void run() throws Exception;
	}

	static void guard(HttpExchange ex, Body body) throws IOException {
		try {
			body.run();
		} catch (EosChain.ChainError cause) {
			reply(ex, cause.status, cause.body());
		} catch (Exception cause) {
			reply(ex, 500, obj("code", 500, "message", String.valueOf(cause)));
		} finally {
			ex.close();
		}
	}
}
