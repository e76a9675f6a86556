/*
 * Turns EDS options into a DataContext whose data is fetched lazily over HTTP. build joins the
 * host, after UrlUtils.removeLastPathSymbol, with the api into a URL, then wraps it with the
 * options in CalcOptions and EdsContext. Each EdsContext.stream call asks the subclass for query
 * strings. As the stream is consumed, it POSTs each string to that URL, parses the JSON reply into
 * the subclass's EdsResult type, and lets the subclass wrap the payload. Schema- and class-based
 * streams then pick wraps and convert elements through a DataParser.
 */
package org.brivobex.modelcalc.core.eds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.brivobex.core.BizConstant;
import org.brivobex.modelcalc.CalcContext;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.CalculationException;
import org.brivobex.modelcalc.core.EdsException;
import org.brivobex.modelcalc.core.data.DataSchema;
import org.brivobex.modelcalc.core.data.StreamWrap;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.exception.TransferException;
import org.brivobex.utils.http.HttpClient;

abstract class AbstractEdsDataContextBuilder<Opt extends EdsOptions, R, T> implements EdsDataContextBuilder<T> {
    /**
     * The same object reaches CalcOptions through build. Its timeout sets both HTTP timeouts in
     * getContent.
     */
    private final Opt options;

    protected abstract String resolveParameter(Opt options);

    /**
     * Nothing is sent until a terminal operation pulls elements. Then each query string that
     * passes StringUtils.isNotNullOrEmpty costs one request.
     */
    private Stream<DataWrap<T>> resolveStream(EdsCalcContext context) {
        return Arrays.stream(ensureQueryString(context))
                .filter(StringUtils::isNotNullOrEmpty)
                .map(s -> wrap(s, context));
    }

    /**
     * Turns a null result from the subclass into BizConstant.emptyStringArray, so Arrays.stream
     * never receives null.
     */
    private String[] ensureQueryString(EdsCalcContext context) {
        String[] arr = resolveQueryString(context);
        if (Objects.isNull(arr)) {
            return BizConstant.emptyStringArray;
        }
        return arr;
    }

    protected abstract String[] resolveQueryString(EdsCalcContext context);

    /**
     * Default per-query path: fetch the reply body, decode it into R, then pass R to the
     * subclass's wrap. Subclasses may override this to change any step.
     */
    protected DataWrap<T> wrap(String queryString, EdsCalcContext context) {
        String content = getContent(queryString, context);
        R r = resolveResult(content);
        return wrap(r, context);
    }

    protected abstract DataWrap<T> wrap(R result, EdsCalcContext context);

    /**
     * Every failure here leaves as a CalculationException with status innerError, including JSON
     * errors and not-ok replies.
     */
    private R resolveResult(String content) {
        try {
            Class<? extends EdsResult<R>> cs = getResultType();
            EdsResult<R> er = JsonUtils.toObject(content, cs);
            // A reply that parses but is not ok has its code and message carried in a
            // TransferException, which the catch below wraps as the cause.
            if (!er.isOk()) {
                throw new TransferException(er.getCode(), er.getMessage());
            }
            return er.getData();
        } catch (Exception cause) {
            throw new CalculationException(cause);
        }
    }

    protected abstract Class<? extends EdsResult<R>> getResultType();

    /**
     * The charset both encodes the request body and goes to the client. Read and connect timeouts
     * both use options.getTimeout(), and any client failure becomes EdsException.
     */
    protected String getContent(String queryString, EdsCalcContext context) {
        String enc = context.getOptions().getCharset();
        byte[] buf = ensureQueryData(queryString, enc);
        try {
            return HttpClient.getConfig()
                    .setCharset(enc)
                    .setReadTimeOut(options.getTimeout())
                    .setConnectTimeOut(options.getTimeout())
                    .post()
                    .getResponse(context.getUrl(), buf)
                    .getContent();
        } catch (Exception cause) {
            throw new EdsException(cause);
        }
    }

    /**
     * A null query string yields a null body rather than an exception. An unusable charset name
     * fails inside getBytes and is rethrown as CalculationException.
     */
    private byte[] ensureQueryData(String queryString, String charset) {
        if (Objects.isNull(queryString)) {
            return null;
        }
        try {
            return queryString.getBytes(charset);
        } catch (Exception cause) {
            throw new CalculationException(cause);
        }
    }

    protected abstract <D> DataParser<T, D> defaultParser(Class<D> dataClass);

    protected AbstractEdsDataContextBuilder(Opt options) {
        this.options = options;
    }

    /**
     * No request is made while building; all I/O waits for the streams of the returned context.
     */
    @Override
    public final DataContext<T> build() {
        String dns = ensureDns(options);
        String url = ensureUrl(dns, options);
        EdsCalcContext ctx = new CalcOptions(url, options);
        return new EdsContext(ctx);
    }

    /**
     * Appends the api straight after the host with no separator added here; subclasses may
     * override this.
     */
    protected String ensureUrl(String dns, Opt options) {
        return dns + options.getApi();
    }

    private String ensureDns(Opt options) {
        String host = options.getHost();
        return UrlUtils.removeLastPathSymbol(host);
    }

    /**
     * Exposes a single array as a one-element stream. getSchema is always null, so the
     * schema-based EdsContext.stream never selects these wraps.
     */
    protected final class DataArrayWrap<D> implements DataWrap<D[]> {
        private final List<D[]> items = new ArrayList<>();

        public DataArrayWrap(D[] data) {
            this.items.add(data);
        }

        @Override
        public String getSchema() {
            return null;
        }

        /**
         * Opens a fresh stream over the list on each call, so getData can be called repeatedly.
         */
        @Override
        public DataStream<D[]> getData() {
            return new StreamWrap<>(items.stream());
        }
    }

    private final class DataObjectWrap<D, R> implements DataWrap<R> {
        private final DataWrap<D> wrap;
        private final DataParser<D, R> parser;

        DataObjectWrap(DataWrap<D> wrap, DataParser<D, R> parser) {
            this.wrap = wrap;
            this.parser = parser;
        }

        @Override
        public String getSchema() {
            return wrap.getSchema();
        }

        @Override
        public DataStream<R> getData() {
            // Null elements are dropped before parsing, so the parser never receives null; the
            // wrapped schema is kept as is.
            Stream<R> s = wrap.getData()
                    .filter(Objects::nonNull)
                    .map(parser::parse);
            return new StreamWrap<>(s);
        }
    }

    private final class EdsContext implements DataContext<T> {
        private final EdsCalcContext context;

        EdsContext(EdsCalcContext context) {
            this.context = context;
        }

        public CalcContext getContext() {
            return this.context;
        }

        /**
         * Example: schema "sales" and table "orders" give "sales.orders". Only wraps whose
         * getSchema equals that string contribute, and each of their elements, nulls included,
         * goes through dataParser.
         */
        public <D> DataStream<D> stream(String schema, String table, DataParser<T, D> dataParser) {
            DataSchema dsc = new DataSchema(schema, table);
            String ds = dsc.toString();
            Stream<D> s = stream()
                    .filter(Objects::nonNull)
                    .filter(e -> ds.equals(e.getSchema()))
                    .flatMap(DataWrap::getData)
                    .map(dataParser::parse);
            return new StreamWrap<>(s);
        }

        public <D> DataStream<D> stream(String schema, String table, Class<D> dataClass) {
            DataParser<T, D> parser = defaultParser(dataClass);
            return stream(schema, table, parser);
        }

        /**
         * Each call runs resolveQueryString again and, once consumed, sends the requests again;
         * nothing is cached.
         */
        @Override
        public DataStream<DataWrap<T>> stream() {
            Stream<DataWrap<T>> s = resolveStream(context);
            return new StreamWrap<>(s);
        }

        /**
         * Keeps every non-null wrap whatever its schema, and converts its elements with
         * defaultParser only when they are read.
         */
        public <D> DataStream<DataWrap<D>> stream(Class<D> dataClass) {
            DataParser<T, D> parser = defaultParser(dataClass);
            Stream<DataWrap<D>> s = stream()
                    .filter(Objects::nonNull)
                    .map(d -> new DataObjectWrap<>(d, parser));
            return new StreamWrap<>(s);
        }
    }

    /**
     * EdsCalcContext view of the built URL and the builder's options, given to resolveQueryString,
     * wrap and getContent.
     */
    private final class CalcOptions implements EdsCalcContext {
        private final String url;
        private final Opt options;
        private final Map<String, Object> userAgent;

        CalcOptions(String url, Opt options) {
            this.url = url;
            this.options = options;
            this.userAgent = ensureUserAgent(options);
        }

        /**
         * Resolved once, at construction. A null map from options becomes a new empty HashMap, so
         * getUserAgent never returns null.
         */
        private Map<String, Object> ensureUserAgent(EdsOptions options) {
            Map<String, Object> ua = options.getUserAgent();
            if (Objects.isNull(ua)) {
                return new HashMap<>();
            }
            return ua;
        }


        @Override
        public EdsOptions getOptions() {
            return this.options;
        }

        @Override
        public String getUrl() {
            return this.url;
        }

        public String getContractId() {
            return options.getContractId();
        }

        public Map<String, Object> getUserAgent() {
            return userAgent;
        }

        /**
         * Calls the subclass's resolveParameter on every call, so the value is not cached.
         */
        public String getParameter() {
            return resolveParameter(this.options);
        }
    }
}
