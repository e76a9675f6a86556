// Stand-in for the EOS chain node (contract.api): /v1/chain/get_info, get_account, get_table_rows, abi_json_to_bin, push_transaction, get_block over in-memory tables built from the seed.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.hex;
import static org.brivobex.stubs.StandIns.list;
import static org.brivobex.stubs.StandIns.map;
import static org.brivobex.stubs.StandIns.obj;
import static org.brivobex.stubs.StandIns.str;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * An EOS node reduced to what the server reads and pushes.
 * <p>
 * Tables (code / table / scope): {@code ud.contract} stats, providers, involvedctrs, billingcfgs
 * (one set per contract, scope = contract code, involvedctrs scope = producer); {@code acntstats}
 * stats (scope = account); {@code datadict} datadicts and schema (scope datadict);
 * {@code ud.blacklist} accounts (scope = account); orders (scope = creator) and provorders (scope =
 * provider) in each contract's code, or in {@code ud.hidden} for anonymous orders. A table that is
 * not in its code's ABI, or a code with no ABI, answers error 3060003 like a real node.
 * <p>
 * abi_json_to_bin packs action arguments as the hex of their JSON, so push_transaction can read
 * them back. push_transaction applies {@code commitorder} (the provider's provorders row is removed
 * and its result written into the order), {@code createorder} (adds the order rows) and keeps any
 * other action as a row of a table named after the action, in the action's code and the actor's
 * scope; each pushed transaction makes one block. Signatures are not checked, only that there are
 * some and that the authorizing actors exist.
 */
final class EosChain implements HttpHandler {

	private static final DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
	private static final List<String> keyFields = Arrays.asList("id", "pkey", "order_id", "scope", "name", "account");

	private final String chainId;
	private final long firstBlock;
	private final long startMillis = System.currentTimeMillis();
	private long head;
	private final Map<Long, Map<String, Object>> blocks = new TreeMap<>();

	private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
	private final Map<String, long[]> usage = new LinkedHashMap<>(); // cpu us, net bytes, ram bytes
	private final Map<String, Set<String>> abi = new LinkedHashMap<>();
	// code -> table -> scope -> rows
	private final Map<String, Map<String, Map<String, List<Map<String, Object>>>>> tables = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> contracts = new LinkedHashMap<>();
	private final List<Map<String, Object>> actions = new ArrayList<>();

	EosChain(Map<String, Object> seed, ModelRepository models) {
		Map<String, Object> chain = map(seed.get("chain"));
		this.chainId = StandIns.digest("SHA-256", String.valueOf(chain.getOrDefault("name", "brivobex stand-in chain")));
		this.firstBlock = ((Number) chain.getOrDefault("head_block_num", 1000)).longValue();
		this.head = firstBlock;
		long now = startMillis / 1000;

		abi("ud.contract", "stats", "providers", "involvedctrs", "billingcfgs");
		abi("acntstats", "stats");
		abi("datadict", "datadicts", "schema");
		abi("ud.blacklist", "accounts");
		abi("ud.hidden", "orders", "provorders");

		for (Object o : list(seed.get("accounts"))) {
			Map<String, Object> a = map(o);
			String name = str(a.get("name"));
			accounts.put(name, a);
			usage.put(name, new long[] {0, 0, 0});
			if (a.containsKey("service_url")) {
				row("acntstats", "stats", name, obj("name", name, "service_url", a.get("service_url"),
						"certification_status", a.getOrDefault("certification_status", 0)));
			}
		}
		for (Object o : list(seed.get("capital"))) {
			Map<String, Object> c = new LinkedHashMap<>(map(o));
			row("ud.blacklist", "accounts", str(c.remove("account")), c);
		}
		for (Object o : list(seed.get("schemas"))) {
			row("datadict", "schema", "datadict", new LinkedHashMap<>(map(o)));
		}
		for (Object o : list(seed.get("structures"))) {
			row("datadict", "datadicts", "datadict", new LinkedHashMap<>(map(o)));
		}
		for (Object o : list(seed.get("contracts"))) {
			addContract(map(o), models, now);
		}
		for (Object o : list(seed.get("orders"))) {
			Map<String, Object> order = map(o);
			Map<String, Object> contract = contracts.get(str(order.get("contract")));
			if (contract == null) {
				throw new IllegalArgumentException("order of an unknown contract: " + order);
			}
			Map<String, Object> data = obj("creator", order.get("creator"), "order_id", order.get("id"),
					"mode", obj("mode", order.get("mode"), "size", order.get("size")), "param", "",
					"providers", order.getOrDefault("providers", contract.get("providers")));
			boolean hidden = Boolean.TRUE.equals(order.get("anonymous"));
			if (hidden) {
				data.put("scope", order.get("contract"));
			}
			createOrder(hidden ? "ud.hidden" : str(order.get("contract")), data, now - 3600);
		}
	}

	private void addContract(Map<String, Object> c, ModelRepository models, long now) {
		String code = str(c.get("code"));
		contracts.put(code, c);
		abi(code, "orders", "provorders");
		Map<String, Object> stats = new LinkedHashMap<>(c);
		stats.remove("code");
		stats.remove("providers");
		stats.remove("extra");
		Map<String, Object> model = new LinkedHashMap<>(map(c.get("model")));
		Object jar = model.remove("modelJar");
		if (jar != null) {
			model.put("customModel", true);
			model.put("modelJarUrl", models.url(str(jar)));
			model.put("modelJarHash", models.sha1(str(jar)));
		}
		if (c.containsKey("model")) {
			stats.put("model", toJson(model));
		}
		for (String f : new String[] {"hidden", "multi_party_computation"}) {
			if (c.get(f) instanceof Map) {
				stats.put(f, toJson(c.get(f)));
			}
		}
		stats.putIfAbsent("crt_time", now - 86400);
		row("ud.contract", "stats", code, stats);
		row("ud.contract", "billingcfgs", code, obj("id", Long.parseLong(str(c.get("pkey"))),
				"query_type", c.getOrDefault("query_type", 1), "billing_modes", c.get("billing_configs")));
		for (Object p : list(c.get("providers"))) {
			row("ud.contract", "providers", code, obj("name", p));
			row("ud.contract", "involvedctrs", str(p), obj("scope", code));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			String api = ex.getRequestURI().getPath().substring("/v1/chain/".length());
			Map<String, Object> in = map(StandIns.readJson(ex));
			Object out;
			synchronized (this) {
				switch (api) {
					case "get_info":
						out = info();
						break;
					case "get_account":
						out = account(str(in.get("account_name")));
						break;
					case "get_table_rows":
						out = tableRows(in);
						break;
					case "abi_json_to_bin":
						out = abiJsonToBin(in);
						break;
					case "push_transaction":
						out = push(map(in.get("transaction")), list(in.get("signatures")));
						break;
					case "get_block":
						out = block(str(in.get("block_num_or_id")));
						break;
					default:
						throw new ChainError(404, 0, "not_found", "no such api: " + api);
				}
			}
			StandIns.reply(ex, 200, out);
		});
	}

	// ---- node api ----

	private Map<String, Object> info() {
		// Head and last irreversible block are both reported as the head, so every block counts as
		// irreversible at once. On a real EOS node the last irreversible block trails the head.
		return obj("server_version", "stand-in", "chain_id", chainId,
				"head_block_num", head, "last_irreversible_block_num", head,
				"last_irreversible_block_id", blockId(head), "head_block_id", blockId(head),
				"head_block_time", blockTime(head), "head_block_producer", "eosio",
				"virtual_block_cpu_limit", 200000000, "virtual_block_net_limit", 1048576000,
				"block_cpu_limit", 199900, "block_net_limit", 1048576);
	}

	private Map<String, Object> account(String name) {
		Map<String, Object> a = accounts.get(name);
		if (a == null) {
			throw new ChainError(500, 0, "exception", "unknown key (eosio::chain::name): (0 " + name + ")");
		}
		long[] u = usage.get(name);
		long ramQuota = ((Number) a.getOrDefault("ram_quota", 8192)).longValue();
		long cpuMax = ((Number) a.getOrDefault("cpu_max", 3_000_000)).longValue();
		long netMax = ((Number) a.getOrDefault("net_max", 20_000_000)).longValue();
		Map<String, Object> auth = obj("threshold", 1, "keys", List.of(obj("key", a.get("key"), "weight", 1)),
				"accounts", List.of(), "waits", List.of());
		return obj("account_name", name, "head_block_num", head, "head_block_time", blockTime(head),
				"privileged", false, "created", time.format(Instant.ofEpochMilli(startMillis - 86_400_000L)),
				"ram_quota", ramQuota, "ram_usage", 2996 + u[2],
				"net_weight", 10000, "cpu_weight", 10000,
				"net_limit", obj("used", u[1], "available", netMax - u[1], "max", netMax),
				"cpu_limit", obj("used", u[0], "available", cpuMax - u[0], "max", cpuMax),
				"permissions", List.of(obj("perm_name", "active", "parent", "owner", "required_auth", auth),
						obj("perm_name", "owner", "parent", "", "required_auth", auth)),
				"total_resources", obj("owner", name, "net_weight", "1.0000 EOS", "cpu_weight", "1.0000 EOS", "ram_bytes", ramQuota),
				"self_delegated_bandwidth", null, "refund_request", null, "voter_info", null);
	}

	private Map<String, Object> tableRows(Map<String, Object> in) {
		String code = str(in.get("code"));
		String table = str(in.get("table"));
		Set<String> known = abi.get(code);
		if (known == null || !known.contains(table)) {
			throw new ChainError(500, 3060003, "contract_table_query_exception",
					"Table " + table + " is not specified in the ABI of " + code);
		}
		String lower = str(in.get("lower_bound"));
		String upper = str(in.get("upper_bound"));
		int limit = in.get("limit") instanceof Number ? ((Number) in.get("limit")).intValue() : 10;
		List<Map<String, Object>> matching = new ArrayList<>();
		for (Map<String, Object> r : live(code, str(in.get("scope")), table)) {
			Object k = key(r);
			// lower bound inclusive, upper bound exclusive (what the 002 range reads expect)
			if ((lower == null || lower.isEmpty() || compare(k, lower) >= 0)
					&& (upper == null || upper.isEmpty() || compare(k, upper) < 0)) {
				matching.add(r);
			}
		}
		boolean more = matching.size() > limit;
		List<Map<String, Object>> page = new ArrayList<>();
		matching.subList(0, Math.min(limit, matching.size())).forEach(r -> page.add(new LinkedHashMap<>(r)));
		return obj("rows", page, "more", more, "next_key", more ? String.valueOf(key(matching.get(limit))) : "");
	}

	private Map<String, Object> abiJsonToBin(Map<String, Object> in) throws IOException {
		String code = str(in.get("code"));
		if (!abi.containsKey(code)) {
			throw new ChainError(500, 3015014, "abi_not_found_exception", "No ABI found for " + code);
		}
		// The args are packed as the hex of their JSON text, and the code's ABI is not consulted
		// for the action's fields. A real node serializes them into the binary layout that the
		// contract's ABI declares for that action.
		byte[] packed = StandIns.json.writeValueAsBytes(in.get("args") == null ? Map.of() : in.get("args"));
		return obj("binargs", hex(packed));
	}

	/**
	 * Applies a transaction ({"actions":[…]} in the node's JSON form) and makes a block of it.
	 */
	synchronized Map<String, Object> push(Map<String, Object> trx, List<Object> signatures) throws IOException {
		// Only the presence of a signature is checked. No signature is recovered or matched
		// against the actors' keys, whereas a real node refuses a transaction whose signatures do
		// not satisfy its authorizations.
		if (signatures.isEmpty()) {
			throw new ChainError(500, 3040003, "tx_no_auths", "transaction has no signatures");
		}
		List<Object> acts = list(trx.get("actions"));
		if (acts.isEmpty()) {
			throw new ChainError(500, 3040000, "transaction_exception", "transaction has no actions");
		}
		// The id hashes the transaction's JSON together with its signatures, so re-signing the
		// same transaction gives another id. Pushing the same one twice is not refused. On a real
		// node the id is the SHA-256 of the packed transaction alone, and a duplicate is rejected.
		String trxId = StandIns.digest("SHA-256", StandIns.json.writeValueAsString(obj("trx", trx, "sig", signatures)));
		long blockNum = head + 1;
		List<Map<String, Object>> decoded = new ArrayList<>();
		List<Map<String, Object>> traces = new ArrayList<>();
		for (Object o : acts) {
			Map<String, Object> a = map(o);
			Map<String, Object> data = decodeData(a.get("data"));
			List<Object> auth = list(a.get("authorization"));
			for (Object au : auth) {
				String actor = str(map(au).get("actor"));
				if (!accounts.containsKey(actor)) {
					throw new ChainError(500, 3090003, "unsatisfied_authorization", "unknown actor " + actor);
				}
			}
			decoded.add(obj("account", a.get("account"), "name", a.get("name"), "authorization", auth, "data", data));
		}
		// each action checks its data before it changes a table (the server pushes one action at a time)
		for (Map<String, Object> a : decoded) {
			// No contract code runs here; each action is applied by this class. An action that
			// throws leaves the table changes of the actions before it in place, whereas a real
			// node rolls back the whole transaction.
			apply(a, trxId);
		}
		int size = StandIns.json.writeValueAsBytes(trx).length;
		for (Map<String, Object> a : decoded) {
			for (Object au : list(a.get("authorization"))) {
				long[] u = usage.get(str(map(au).get("actor")));
				u[0] += 150;
				u[1] += size;
				u[2] += StandIns.json.writeValueAsBytes(a.get("data")).length;
			}
			actions.add(obj("block_num", blockNum, "trx_id", trxId, "account", a.get("account"), "name", a.get("name"),
					"authorization", a.get("authorization"), "data", a.get("data")));
			traces.add(obj("receipt", obj("receiver", a.get("account")), "act", a, "elapsed", 100, "console", ""));
		}
		// Each pushed transaction becomes its own block at once. A real node produces a block
		// about every half second, holding any number of transactions.
		head = blockNum;
		Map<String, Object> tx = new LinkedHashMap<>(trx);
		tx.put("actions", decoded);
		blocks.put(blockNum, obj("trx", trxId, "signatures", signatures, "transaction", tx, "time", System.currentTimeMillis()));
		return obj("transaction_id", trxId, "processed", obj("id", trxId, "block_num", blockNum,
				"block_time", blockTime(blockNum),
				"receipt", obj("status", "executed", "cpu_usage_us", 150 * decoded.size(), "net_usage_words", (size + 7) / 8),
				"elapsed", 100, "net_usage", size, "scheduled", false, "action_traces", traces, "except", null));
	}

	private Map<String, Object> block(String numOrId) {
		long n = -1;
		if (numOrId != null && numOrId.matches("\\d+")) {
			n = Long.parseLong(numOrId);
		} else if (numOrId != null && numOrId.length() == 64) {
			n = Long.parseLong(numOrId.substring(0, 8), 16);
			if (!numOrId.equals(blockId(n))) {
				n = -1;
			}
		}
		if (n < 1 || n > head) {
			throw new ChainError(500, 3100002, "unknown_block_exception", "Could not find block: " + numOrId);
		}
		List<Object> trxs = new ArrayList<>();
		Map<String, Object> b = blocks.get(n);
		if (b != null) {
			// The CPU and net usage of a block's transaction are fixed numbers here, not the ones
			// push reported or the transaction's size.
			trxs.add(obj("status", "executed", "cpu_usage_us", 150, "net_usage_words", 20,
					"trx", obj("id", b.get("trx"), "signatures", b.get("signatures"), "compression", "none",
							"packed_context_free_data", "", "context_free_data", List.of(), "packed_trx", "",
							"transaction", b.get("transaction"))));
		}
		return obj("timestamp", blockTime(n), "producer", "eosio", "confirmed", 0, "previous", blockId(n - 1),
				"transaction_mroot", StandIns.digest("SHA-256", "trx" + trxs),
				"action_mroot", StandIns.digest("SHA-256", "act" + n),
				"schedule_version", 0, "new_producers", null, "header_extensions", List.of(),
				"producer_signature", "SIG_K1_standin" + n, "transactions", trxs, "block_extensions", List.of(),
				"id", blockId(n), "block_num", n, "ref_block_prefix", refBlockPrefix(n));
	}

	// ---- actions ----

	private void apply(Map<String, Object> a, String trxId) {
		String code = str(a.get("account"));
		String name = str(a.get("name"));
		Map<String, Object> data = map(a.get("data"));
		if (!abi.containsKey(code)) {
			throw new ChainError(500, 3050003, "eosio_assert_message_exception", "no contract deployed at " + code);
		}
		long now = System.currentTimeMillis() / 1000;
		switch (name) {
			case "commitorder":
				commitOrder(code, data, now);
				break;
			case "createorder":
				createOrder(code, data, now);
				break;
			default:
				// kept as a row of a table named after the action, in the actor's scope
				String scope = str(map(list(a.get("authorization")).stream().findFirst().orElse(null)).get("actor"));
				// Pushing an action of any other name adds a table of that name to the code's ABI,
				// so get_table_rows answers for it from then on. On a real node a code's tables
				// change only when its ABI is set.
				abi.get(code).add(name);
				Map<String, Object> r = new LinkedHashMap<>(data);
				r.put("id", live(code, scope, name).size() + 1);
				r.put("trx_id", trxId);
				r.put("crt_time", now);
				row(code, name, scope, r);
		}
	}

	private void createOrder(String code, Map<String, Object> d, long crtTime) {
		Object id = d.get("order_id");
		String creator = str(d.get("creator"));
		if (id == null || creator == null) {
			throw new ChainError(500, 3050003, "eosio_assert_message_exception", "createorder needs creator and order_id");
		}
		if (findOrder(code, "orders", null, str(id)) != null) {
			throw new ChainError(500, 3050003, "eosio_assert_message_exception", "order exists: " + id);
		}
		Map<String, Object> r = obj("id", id instanceof Number ? id : new BigDecimal(str(id)), "creator", creator,
				"mode", d.get("mode"), "param", d.getOrDefault("param", ""), "providers", d.get("providers"),
				"status", 0, "results", new LinkedHashMap<>(), "crt_time", crtTime, "last_update_time", crtTime);
		if (d.get("scope") != null) {
			r.put("scope", d.get("scope"));
		}
		row(code, "orders", creator, r);
		for (Object p : list(d.get("providers"))) {
			row(code, "provorders", str(p), new LinkedHashMap<>(r));
		}
	}

	private void commitOrder(String code, Map<String, Object> d, long now) {
		String prov = str(d.get("prov"));
		String id = str(d.get("order_id"));
		String orderCode = code;
		Map<String, Object> pending = findOrder(code, "provorders", prov, id);
		if (pending == null) {
			// an anonymous order is kept in ud.hidden under the contract's code as its scope
			Map<String, Object> hidden = findOrder("ud.hidden", "provorders", prov, id);
			if (hidden != null && code.equals(str(hidden.get("scope")))) {
				pending = hidden;
				orderCode = "ud.hidden";
			}
		}
		if (pending == null) {
			throw new ChainError(500, 3050003, "eosio_assert_message_exception",
					"assertion failure with message: no pending order " + id + " of " + prov + " in " + code);
		}
		live(orderCode, prov, "provorders").remove(pending);
		Map<String, Object> order = findOrder(orderCode, "orders", null, id);
		if (order != null) {
			Map<String, Object> results = map(order.get("results"));
			results.put(prov, d.get("result"));
			order.put("results", results);
			order.put("status", results.size() >= list(order.get("providers")).size() ? 2 : 1);
			order.put("last_update_time", now);
		}
	}

	private Map<String, Object> findOrder(String code, String table, String scope, String id) {
		Map<String, List<Map<String, Object>>> byScope = tables.getOrDefault(code, Map.of()).getOrDefault(table, Map.of());
		for (Map.Entry<String, List<Map<String, Object>>> e : byScope.entrySet()) {
			if (scope != null && !scope.equals(e.getKey())) {
				continue;
			}
			for (Map<String, Object> r : e.getValue()) {
				if (compare(r.get("id"), id) == 0) {
					return r;
				}
			}
		}
		return null;
	}

	// ---- read access for the other stand-ins and for tests ----

	/** A copy of the rows of a table, in key order. */
	synchronized List<Map<String, Object>> rows(String code, String scope, String table) {
		List<Map<String, Object>> copy = new ArrayList<>();
		live(code, scope, table).forEach(r -> copy.add(new LinkedHashMap<>(r)));
		return copy;
	}

	synchronized boolean hasAccount(String name) {
		return accounts.containsKey(name);
	}

	/** The order with this id in the contract (public or anonymous), from the orders table. */
	synchronized Map<String, Object> order(String contract, String id) {
		Map<String, Object> o = findOrder(contract, "orders", null, id);
		if (o == null) {
			o = findOrder("ud.hidden", "orders", null, id);
			if (o != null && !contract.equals(str(o.get("scope")))) {
				o = null;
			}
		}
		return o == null ? null : new LinkedHashMap<>(o);
	}

	synchronized Map<String, Object> producer(String account) {
		Map<String, Object> a = accounts.get(account);
		return obj("account", account, "publicKey", a == null ? null : a.get("key"),
				"serviceUri", a == null ? null : a.get("service_url"));
	}

	synchronized List<Map<String, Object>> actions() {
		return new ArrayList<>(actions);
	}

	// ---- helpers ----

	private void abi(String code, String... names) {
		abi.computeIfAbsent(code, k -> new LinkedHashSet<>()).addAll(Arrays.asList(names));
	}

	private void row(String code, String table, String scope, Map<String, Object> r) {
		live(code, scope, table).add(r);
	}

	/** The table's own list of rows, sorted by key (callers hold the lock). */
	private List<Map<String, Object>> live(String code, String scope, String table) {
		List<Map<String, Object>> rs = tables.computeIfAbsent(code, k -> new LinkedHashMap<>())
				.computeIfAbsent(table, k -> new LinkedHashMap<>())
				.computeIfAbsent(String.valueOf(scope), k -> new ArrayList<>());
		rs.sort(Comparator.comparing(EosChain::key, EosChain::compareKeys));
		return rs;
	}

	private static Object key(Map<String, Object> r) {
		for (String f : keyFields) {
			if (r.get(f) != null) {
				return r.get(f);
			}
		}
		return null;
	}

	private static int compareKeys(Object a, Object b) {
		return compare(a, b == null ? null : String.valueOf(b));
	}

	/** Numbers compare as numbers, everything else as text; a missing key sorts first. */
	private static int compare(Object key, String bound) {
		if (key == null || bound == null) {
			return key == null ? (bound == null ? 0 : -1) : 1;
		}
		String k = String.valueOf(key);
		if (k.matches("-?\\d+(\\.\\d+)?") && bound.matches("-?\\d+(\\.\\d+)?")) {
			return new BigDecimal(k).compareTo(new BigDecimal(bound));
		}
		return k.compareTo(bound);
	}

	private Map<String, Object> decodeData(Object data) {
		if (data instanceof Map) {
			return map(data);
		}
		try {
			return map(StandIns.json.readValue(new String(StandIns.unhex(String.valueOf(data)), StandardCharsets.UTF_8), Map.class));
		} catch (Exception cause) {
			throw new ChainError(500, 3015013, "unpack_exception", "action data is not what abi_json_to_bin packed: " + data);
		}
	}

	private static String toJson(Object o) {
		try {
			return StandIns.json.writeValueAsString(o);
		} catch (IOException cause) {
			throw new IllegalStateException(cause);
		}
	}

	/** A block id begins with the block number (big endian), as on a real chain. */
	private String blockId(long n) {
		return String.format("%08x", n) + StandIns.digest("SHA-256", chainId + ":" + n).substring(8);
	}

	private long refBlockPrefix(long n) {
		byte[] id = StandIns.unhex(blockId(n));
		return (id[8] & 0xFFL) | (id[9] & 0xFFL) << 8 | (id[10] & 0xFFL) << 16 | (id[11] & 0xFFL) << 24;
	}

	/** Seeded blocks lie half a second apart before the start; pushed ones carry the time they were made. */
	private String blockTime(long n) {
		Map<String, Object> b = blocks.get(n);
		long ms = b != null ? (Long) b.get("time") : startMillis - (firstBlock - n) * 500;
		return time.format(Instant.ofEpochMilli(ms - ms % 500));
	}

	/** A node error, answered as {"code":status,"message":…,"error":{"code":…,"name":…,"what":…,"details":[…]}}. */
	static final class ChainError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		final int code;
		final String name;

		ChainError(int status, int code, String name, String message) {
			super(message);
			this.status = status;
			this.code = code;
			this.name = name;
		}

		Map<String, Object> body() {
			return obj("code", status, "message", "Internal Service Error",
					"error", obj("code", code, "name", name, "what", name.replace('_', ' '),
							"details", List.of(obj("message", getMessage(), "file", "", "line_number", 0, "method", ""))));
		}
	}
}
