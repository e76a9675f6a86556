/*
 * Repository backed by an HTTP store. Writes POST a JSON Po body, and parameterized calls append
 * type, key and values as "/"-joined path segments. Each reply is parsed into a typed Result
 * envelope whose code must be 0 or 200. Serialization, transport, parsing or non-OK failures are
 * logged and collapse to null. Public methods then report null as false for writes and exists, or
 * null for fetches.
 */
package org.brivobex.producer.server.domain.persistable;

import java.util.Arrays;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.http.HttpOptions;
import org.brivobex.utils.http.HttpPost;
import org.brivobex.utils.http.HttpResponse;
import org.brivobex.utils.log.Logger;

/**
 * 基于 EDS 实现的持久层类
 */
@Component
public class EdsPersistableRepository
        implements PersistableRepository {

    /**
     * Wire shape of a stored value, with public fields for JSON mapping; the no-argument
     * constructor serves construction from replies.
     */
    private static final class Po {
        public Po() {}

        public Po(PersistableObject object) {
            this.key = object.getKey();
            this.val = object.getContent();
            this.type = object.getType();
            this.state = object.getState();
            this.mods = object.getModifies();
            // Both timestamps are set to the current time at construction, so store and upgrade
            // alike send createdTime equal to updatedTime.
            this.createdTime = DateUtils.unixMill();
            this.updatedTime = this.createdTime;
        }

        public String key;
        public String val;
        public int type;
        public byte state;
        public int mods;
        public long createdTime;
        public long updatedTime;
    }

    /**
     * Reply envelope; isOk accepts either 0 or 200 as success codes.
     */
    private static abstract class Result<Data> {
        public int code;
        public String message;
        public Data data;

        boolean isOk() {
            return 0 == this.code || 200 == this.code;
        }
    }

    /**
     * The concrete subclasses give JsonUtils.toObject a class whose data type is fixed, so data
     * parses as Boolean, Integer, Po or Po[].
     */
    private static final class BooleanResult extends Result<Boolean> {

    }

    private static final class IntegerResult extends Result<Integer> {

    }

    private static final class PoResult extends Result<Po> {

    }

    private static final class PosResult extends Result<Po[]> {

    }

    private static final String defaultCharset = "utf-8";

    private static final String delimiter = "/";

    /**
     * Paths appended to apiHost; parameterized calls add "/" and their "/"-joined segments after
     * them.
     */
    private static final String apiCount = "/api/value/count";
    private static final String apiStore = "/api/value/add";
    private static final String apiUpgrade = "/api/value/mod";
    private static final String apiUpgradeCount = "/api/value/incr";
    private static final String apiUpgradeState = "/api/value/mod/state";
    private static final String apiFetchOne = "/api/value";
    private static final String apiFetchAll = "/api/value/all";

    @Autowired
    public EdsPersistableRepository(PropertyConfig properties,
                                    Logger logger) {
        // apiHost is used as a plain prefix, so every URL is apiHost followed by a path that
        // starts with "/".
        this.apiHost = properties.getEdsApi();
        this.logger = logger;
        // One HttpOptions with UTF-8 charset is shared by all calls of this instance.
        this.http = HttpClient.getConfig().setCharset(defaultCharset);
    }

    public boolean store(PersistableObject object) {
        String url = this.apiHost + apiStore;
        BooleanResult r = this.putPo(url, object, BooleanResult.class);
        // A failed call gives false; otherwise the reply's Boolean data is returned.
        return Objects.isNull(r) ? false : r.data;
    }

    /**
     * Sends a POST with no body, used when all inputs are in the URL path.
     */
    private <R extends Result> R put(String url, Class<R> clazz) {
          return this.put(url, null, clazz);
    }

    private <R extends Result> R putPo(String url,
                               PersistableObject object,
                               Class<R> clazz) {
        byte[] buf = null;
        try {
            // A serialization failure is logged and yields null before any request is made.
            buf = JsonUtils.toString(new Po(object)).getBytes(defaultCharset);
        }catch(Exception cause) {
            this.logger.error(cause);
            return null;
        }
        return this.put(url, buf, clazz);
    }

    private <R extends Result> R put(String url, byte[] buff, Class<R> clazz) {
        try {
            HttpPost post = http.post();
            // The body is attached only when present, so body-less calls post with no custom data.
            if (Objects.nonNull(buff)) {
                post.setCustomData(buff);
            }
            return invoke(post.getResponse(url), clazz);
        }catch(Exception cause) {
            this.logger.error(cause);
            return null;
        }
    }

    /**
     * A parsed reply whose code is not OK is logged with its raw content and reported as null, the
     * same as a transport error.
     */
    private <R extends Result> R invoke(
            HttpResponse response,
            Class<R> clazz) throws Exception {
            String c = response.getContent();
            R r = JsonUtils.toObject(c, clazz);
            if (r.isOk()) {
                return r;
            }
            this.logger.info("[eds] [persistence] [failure]    --> " + c);
            return null;
    }

    public boolean upgrade(PersistableObject object) {
        String url = this.apiHost + apiUpgrade;
        BooleanResult r = this.putPo(url, object, BooleanResult.class);
        return Objects.isNull(r) ? false : r.data;
    }

    public boolean increase(String key, int type) {
        // Same step of one as the interface default.
        return this.increase(key, type, 1);
    }

    public boolean increase(String key, int type, int modifies) {
        // Example: type 2, key "k", modifies 3 gives apiHost + "/api/value/incr/2/k/3".
        String url = this.ensureUrl(
                apiUpgradeCount,
                String.valueOf(type),
                key,
                String.valueOf(modifies));
        BooleanResult r = this.put(url, BooleanResult.class);
        return Objects.isNull(r) ? false : r.data;
    }

    private String ensureUrl(String api, String... queryStrings) {
        // Example: api "/api/value/count" with segments "1" and "k" gives apiHost +
        // "/api/value/count/1/k".
        String qs = String.join(delimiter, queryStrings);
        return this.apiHost + api + delimiter + qs;
    }

    public boolean upgrade(String key, int type, byte state) {
        // Example: type 1, key "k", state 5 gives apiHost + "/api/value/mod/state/1/k/5".
        String url = this.ensureUrl(
                apiUpgradeState,
                String.valueOf(type),
                key,
                String.valueOf(state));
        BooleanResult r = this.put(url, BooleanResult.class);
        return Objects.isNull(r) ? false : r.data;
    }

    /**
     * GET counterpart of put; any exception is logged and becomes null.
     */
    private <R extends Result> R get(String url, Class<R> clazz) {
        try {
            HttpResponse rep = this.http.get().getResponse(url);
            return this.invoke(rep, clazz);
        }catch(Exception cause) {
            this.logger.error(cause);
            return null;
        }
    }

    public boolean exists(String key, int type) {
        String url = this.ensureUrl(apiCount, String.valueOf(type), key);
        IntegerResult r = this.get(url, IntegerResult.class);
        // A failed request also gives false, so it cannot be told apart from a key that does not
        // exist.
        if (Objects.isNull(r)) {
            return false;
        }
        return 0 < r.data;
    }

    public PersistableObject fetch(String key, int type) {
        String url = this.ensureUrl(apiFetchOne, String.valueOf(type), key);
        PoResult r = this.get(url, PoResult.class);
        // Returns null on any failure; otherwise wraps the reply's Po without copying it.
        return Objects.isNull(r) ? null : new PerObject(r.data);
    }

    public PersistableObject[] fetch(int type) {
        String url = this.ensureUrl(apiFetchAll, String.valueOf(type));
        PosResult r = this.get(url, PosResult.class);
        return this.ensureObjects(r);
    }

    /**
     * Null on failure; otherwise each returned Po is wrapped in a PerObject, in reply order.
     */
    private PersistableObject[] ensureObjects(PosResult result) {
        return Objects.isNull(result) ? null : Arrays.stream(result.data)
                .map(po -> new PerObject(po))
                .toArray(PerObject[]::new);
    }

    public PersistableObject[] fetch(int type, byte state) {
        // Adds the state as a third path segment after apiFetchAll and the type.
        String url = this.ensureUrl(
                apiFetchAll,
                String.valueOf(type),
                String.valueOf(state));
        PosResult r = this.get(url, PosResult.class);
        return this.ensureObjects(r);
    }

    public PersistableObject[] fetch(int type, byte state, long startUpdateTimestamp) {
        // Adds the timestamp as a fourth path segment, after type and state.
        String url = this.ensureUrl(
                apiFetchAll,
                String.valueOf(type),
                String.valueOf(state),
                String.valueOf(startUpdateTimestamp));
        PosResult r = this.get(url, PosResult.class);
        return this.ensureObjects(r);
    }

    private final String apiHost;

    private final Logger  logger;

    private final HttpOptions http;

    /**
     * Read-only view over a Po: val is exposed as content and mods as modifies.
     */
    private final class PerObject implements PersistableObject {
        PerObject(Po object) {
            this.object = object;
        }

        @Override
        public String getKey() {
            return this.object.key;
        }

        @Override
        public int getType() {
            return this.object.type;
        }

        @Override
        public byte getState() {
            return this.object.state;
        }

        @Override
        public int getModifies() {
            return this.object.mods;
        }

        @Override
        public long getCreateTime() {
            return this.object.createdTime;
        }

        @Override
        public long getUpdateTime() {
            return this.object.updatedTime;
        }

        @Override
        public String getContent() {
            return this.object.val;
        }

        private final Po object;
    }
}
