// Stand-in for EDS, the enterprise data service (eds.api): data sets, hidden (md5) queries, the blacklist, the key-value store under /api/value and the certifications under /api/cert.
package org.brivobex.stubs;

import static org.brivobex.stubs.StandIns.list;
import static org.brivobex.stubs.StandIns.map;
import static org.brivobex.stubs.StandIns.obj;
import static org.brivobex.stubs.StandIns.str;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Seeded from the seed's {@code "eds"}: {@code tables} (rows per schema and table),
 * {@code hidden} (plain values per hidden table, e.g. idno, mobile; queried by md5 prefix) and
 * {@code blacklist} (entries keyed by an id number). The md5 of a value is its lower-case hex MD5;
 * a blacklist entry's static proof is the MD5 of its md5 followed by its factor, unless the entry
 * names one.
 * <ul>
 * <li>POST /api/output/queryDataSet {schemaName, tableName, params}: the table's rows whose
 * columns equal every param naming a column, as JSON texts.</li>
 * <li>POST /api/hide/queryData {type, mdParams, count}: md5 of the values of hidden table
 * {@code type} that start with a given prefix, topped up to {@code count} with other values'
 * md5.</li>
 * <li>POST /api/blacklist/hideQuery {md5Params, count}: entries whose md5 starts with a prefix
 * (md5, proof, factor, timeStamp). POST /api/blacklist/exactQuery {proofs}: full records of the
 * entries with those static proofs. POST /api/blacklist/provide/add: kept.</li>
 * <li>/api/value/…: the key-value store of 012 EdsPersistableRepository, empty at start.</li>
 * <li>/api/cert/…: the certifications of 012 DefaultCertificationRepository, empty at start.</li>
 * </ul>
 */
final class Eds implements HttpHandler {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>(); // "schema.table"
	private final Map<String, List<String>> hidden = new LinkedHashMap<>(); // type -> values
	private final List<Map<String, Object>> blacklist = new ArrayList<>();
	private final List<Object> provided = new ArrayList<>();
	private final Map<String, Map<String, Object>> values = new LinkedHashMap<>(); // type + "/" + key
	private final List<Map<String, Object>> certs = new ArrayList<>();

	Eds(Map<String, Object> seed) {
		for (Object o : list(seed.get("tables"))) {
			Map<String, Object> t = map(o);
			List<Map<String, Object>> rows = new ArrayList<>();
			list(t.get("rows")).forEach(r -> rows.add(map(r)));
			tables.put(t.get("schema") + "." + t.get("table"), rows);
		}
		map(seed.get("hidden")).forEach((type, vs) -> {
			List<String> l = new ArrayList<>();
			list(vs).forEach(v -> l.add(str(v)));
			hidden.put(type, l);
		});
		for (Object o : list(seed.get("blacklist"))) {
			Map<String, Object> b = new LinkedHashMap<>(map(o));
			String md5 = md5(str(b.get("idno")));
			b.put("md5", md5);
			b.putIfAbsent("proof", md5(md5 + b.get("factor")));
			blacklist.add(b);
		}
	}

	static String md5(String s) {
		return StandIns.digest("MD5", s);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandIns.guard(ex, () -> {
			String path = ex.getRequestURI().getPath();
			List<String> seg = new ArrayList<>(Arrays.asList(path.substring(1).split("/")));
			Object in = StandIns.readJson(ex);
			Object out;
			synchronized (this) {
				if (path.startsWith("/api/value/") || path.equals("/api/value")) {
					out = value(seg.subList(2, seg.size()), map(in));
				} else if (path.startsWith("/api/cert/")) {
					out = cert(seg.subList(2, seg.size()), map(in));
				} else {
					switch (path) {
						case "/api/output/queryDataSet":
							out = queryDataSet(map(in));
							break;
						case "/api/hide/queryData":
							out = hideQueryData(map(in));
							break;
						case "/api/blacklist/hideQuery":
							out = blacklistHide(map(in));
							break;
						case "/api/blacklist/exactQuery":
							out = blacklistExact(map(in));
							break;
						case "/api/blacklist/provide/add":
							if (!(in instanceof List)) {
								out = fail(400, "a JSON array is expected");
							} else {
								provided.addAll(list(in));
								out = ok(true);
							}
							break;
						default:
							out = fail(404, "no such api: " + path);
					}
				}
			}
			StandIns.reply(ex, 200, out);
		});
	}

	synchronized List<Object> provided() {
		return new ArrayList<>(provided);
	}

	// ---- queries ----

	private Object queryDataSet(Map<String, Object> in) throws IOException {
		String schema = str(in.get("schemaName"));
		String table = str(in.get("tableName"));
		List<Map<String, Object>> rows = tables.get(schema + "." + table);
		if (rows == null) {
			return fail(404, "no data set " + schema + "." + table);
		}
		Map<String, Object> params = map(in.get("params"));
		List<String> data = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			boolean match = params.entrySet().stream().allMatch(p -> !r.containsKey(p.getKey())
					|| String.valueOf(r.get(p.getKey())).equals(String.valueOf(p.getValue())));
			if (match) {
				data.add(StandIns.json.writeValueAsString(r));
			}
		}
		return ok(obj("schemaName", schema, "tableName", table, "data", data));
	}

	private Object hideQueryData(Map<String, Object> in) {
		String type = str(in.get("type"));
		List<String> vs = hidden.get(type);
		if (vs == null) {
			return fail(404, "no hidden table " + type);
		}
		Set<String> hits = new LinkedHashSet<>();
		for (Object prefix : list(in.get("mdParams"))) {
			vs.stream().map(Eds::md5).filter(m -> m.startsWith(str(prefix).toLowerCase())).forEach(hits::add);
		}
		// confusion: other values' md5 until the expected count is reached (only when something matched)
		int count = in.get("count") instanceof Number ? ((Number) in.get("count")).intValue() : 0;
		if (!hits.isEmpty()) {
			for (String v : vs) {
				if (hits.size() >= count) {
					break;
				}
				hits.add(md5(v));
			}
		}
		return ok(new ArrayList<>(hits));
	}

	private Object blacklistHide(Map<String, Object> in) {
		List<Object> out = new ArrayList<>();
		for (Object prefix : list(in.get("md5Params"))) {
			for (Map<String, Object> b : blacklist) {
				if (str(b.get("md5")).startsWith(str(prefix).toLowerCase())) {
					out.add(obj("md5", b.get("md5"), "proof", b.get("proof"), "factor", b.get("factor"),
							"timeStamp", b.get("timeStamp")));
				}
			}
		}
		return ok(out);
	}

	private Object blacklistExact(Map<String, Object> in) {
		List<Object> proofs = list(in.get("proofs"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> b : blacklist) {
			if (proofs.contains(b.get("proof"))) {
				String md5 = str(b.get("md5"));
				out.add(obj("overdueData", b.get("overdueData"), "timeStamp", b.get("timeStamp"),
						"randomCode", b.get("factor"), "hitTwoHash", md5(md5),
						"hitTwoRandomHash", b.get("proof"), "privacyHash", md5,
						"signHash", StandIns.digest("SHA-256", md5 + b.get("proof") + b.get("timeStamp")),
						"account", b.get("account"), "trxId", StandIns.digest("SHA-256", "trx" + b.get("proof")),
						"blockNum", b.get("blockNum"), "syncTime", b.get("timeStamp"), "syncStatus", 1));
			}
		}
		return ok(out);
	}

	// ---- key-value store: /api/value/… ----

	private Object value(List<String> seg, Map<String, Object> body) {
		String op = seg.isEmpty() ? "" : seg.get(0);
		long now = System.currentTimeMillis();
		if (op.equals("add") && seg.size() == 1) {
			String id = body.get("type") + "/" + body.get("key");
			if (body.get("key") == null || values.containsKey(id)) {
				return valueResult(false);
			}
			values.put(id, new LinkedHashMap<>(body));
			return valueResult(true);
		}
		if (op.equals("mod") && seg.size() == 1) {
			Map<String, Object> po = values.get(body.get("type") + "/" + body.get("key"));
			if (po == null) {
				return valueResult(false);
			}
			Object created = po.get("createdTime");
			po.putAll(body);
			po.put("createdTime", created);
			po.put("updatedTime", now);
			return valueResult(true);
		}
		if (op.equals("mod") && seg.size() == 5 && seg.get(1).equals("state")) {
			Map<String, Object> po = values.get(seg.get(2) + "/" + seg.get(3));
			if (po == null) {
				return valueResult(false);
			}
			po.put("state", Integer.parseInt(seg.get(4)));
			po.put("updatedTime", now);
			return valueResult(true);
		}
		if (op.equals("incr") && seg.size() == 4) {
			Map<String, Object> po = values.get(seg.get(1) + "/" + seg.get(2));
			if (po == null) {
				return valueResult(false);
			}
			po.put("mods", ((Number) po.getOrDefault("mods", 0)).intValue() + Integer.parseInt(seg.get(3)));
			po.put("updatedTime", now);
			return valueResult(true);
		}
		if (op.equals("count") && seg.size() == 3) {
			return valueResult(values.containsKey(seg.get(1) + "/" + seg.get(2)) ? 1 : 0);
		}
		if (op.equals("all") && seg.size() >= 2 && seg.size() <= 4) {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> po : values.values()) {
				if (!seg.get(1).equals(str(po.get("type")))
						|| seg.size() > 2 && !seg.get(2).equals(str(po.get("state")))
						|| seg.size() > 3 && millis(po.get("updatedTime")) < millis(Long.parseLong(seg.get(3)))) {
					continue;
				}
				out.add(new LinkedHashMap<>(po));
			}
			return valueResult(out);
		}
		if (seg.size() == 2) {
			Map<String, Object> po = values.get(seg.get(0) + "/" + seg.get(1));
			return po == null ? obj("code", 404, "message", "no value " + seg.get(1), "data", null)
					: valueResult(new LinkedHashMap<>(po));
		}
		return obj("code", 404, "message", "no such value api: " + seg, "data", null);
	}

	/** Times are kept in milliseconds; a time below 10^11 is taken for seconds (the clients mix both). */
	private static long millis(Object t) {
		long v = t instanceof Number ? ((Number) t).longValue() : 0L;
		return v < 100_000_000_000L ? v * 1000 : v;
	}

	private static Map<String, Object> valueResult(Object data) {
		return obj("code", 0, "message", "ok", "data", data);
	}

	// ---- certifications: /api/cert/… ----

	private Object cert(List<String> seg, Map<String, Object> body) {
		if (seg.size() == 1 && seg.get(0).equals("add")) {
			if (body.get("token") == null || body.get("key") == null) {
				return fail(400, "a certification needs a key and a token");
			}
			Map<String, Object> c = obj("key", body.get("key"), "token", body.get("token"), "scope", body.get("scope"),
					"account", body.get("account"), "factor", body.get("factor"), "timestamp", body.get("timestamp"),
					"parameters", body.get("parameters"), "sign", body.get("sign"),
					"sta", body.get("sta") == null ? 1 : body.get("sta"));
			certs.removeIf(x -> c.get("token").equals(x.get("token")));
			certs.add(c);
			return ok(true);
		}
		if (seg.size() == 2 && seg.get(0).equals("token")) {
			return ok(last("token", seg.get(1), false));
		}
		if (seg.size() == 2 && seg.get(0).equals("key")) {
			return ok(last("key", seg.get(1), true));
		}
		if (seg.size() == 3 && seg.get(0).equals("clean") && seg.get(1).equals("token")) {
			Map<String, Object> c = last("token", seg.get(2), true);
			if (c == null) {
				return ok(false);
			}
			certs.stream().filter(x -> seg.get(2).equals(x.get("token"))).forEach(x -> x.put("sta", 2));
			return ok(true);
		}
		return fail(404, "no such cert api: " + seg);
	}

	/** The latest certification with that key or token; with activeOnly, only one still in state 1. */
	private Map<String, Object> last(String field, String value, boolean activeOnly) {
		for (int i = certs.size() - 1; i >= 0; i--) {
			Map<String, Object> c = certs.get(i);
			if (value.equals(c.get(field)) && (!activeOnly || "1".equals(str(c.get("sta"))))) {
				return new LinkedHashMap<>(c);
			}
		}
		return null;
	}

	/** Code "0" is success for every EDS client (some also take "200"). */
	private static Map<String, Object> ok(Object data) {
		return obj("code", "0", "message", "ok", "data", data);
	}

	private static Map<String, Object> fail(int code, String message) {
		return obj("code", String.valueOf(code), "message", message, "data", null);
	}
}
