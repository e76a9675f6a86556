/*
 * Fetches data tables from a service over HTTP and builds a DataTableContext from them. newOptions
 * checks the URL and returns an HttpOptions tied to a new resolver; callers set the contract id,
 * parameter and properties on it, then resolveDataContext posts one request per data schema id and
 * adds each parsed table to a single context. The HttpOptions also serve as that context's
 * options, and its logger comes from the calculation options given to newOptions.
 */
package org.brivobex.modelcalc;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.utils.StringUtils;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.log.Logger;

final class DataTableContextHttpResolver {
    private static final String defaultCharset = "utf-8";
    /**
     * Used only to reach the logger for response logging.
     */
    private final CalcSchemaOptions options;

    private DataTableContextHttpResolver(CalcSchemaOptions options) {
        this.options = options;
    }

    private HttpOptions resolveOptions(String url) {
        return new HttpOptions(url, this);
    }

    static HttpOptions newOptions(String url, CalcSchemaOptions options) {
        if (StringUtils.isNullOrEmpty(url)) {
            throw new IllegalArgumentException("url is required .");
        }
        DataTableContextHttpResolver resolver = new DataTableContextHttpResolver(options);
        return resolver.resolveOptions(url);
    }

    private DataContext resolveDataContext(int[] dataSchemaIds, Class dataObjectClass, HttpOptions options) throws Exception {
        DataTableContext ctx = new DataTableContext(options);
        // Ids are fetched one at a time in array order; an empty array gives an empty context, and
        // a failing id stops the loop.
        for (int id : dataSchemaIds) {
            DataTableContentResolver
                    .newInstance(resolveDataContent(id, options))
                    .resolveTable(ctx, dataObjectClass);
        }
        return ctx;
    }

    private String resolveDataContent(int dataSchemaId, HttpOptions options) throws Exception {
        String s = HttpClient.getConfig()
                .post()
                .getResponse(options.getUrl(), resolveData(dataSchemaId, options))
                .getContent();
        // Each raw response is logged through info before parsing.
        options.getLogger()
                .info("[eds]    --> " + s);
        return s;
    }

    private byte[] resolveData(int dataSchemaId, HttpOptions options) throws UnsupportedEncodingException {
        // The parameter is inserted as raw JSON text, not quoted, so it must itself be valid JSON:
        // id 7 with parameter {"a":1} gives {"tableId":7,"params":{"a":1}}. Contract id and
        // properties are not part of this body.
        String c = "{\"tableId\":" + dataSchemaId + ",\"params\":" + options.getParameter() + "}";
        return c.getBytes(defaultCharset);
    }

    final class HttpOptions implements CalcOptions {
        private final String url;
        private final DataTableContextHttpResolver httpResolver;
        private final Map<String, List<String>> properties;
        /**
         * Set through the chained setters, which reject null or empty values; they stay null when
         * never set.
         */
        private String contractId, parameter;

        HttpOptions(String url, DataTableContextHttpResolver httpResolver) {
            this.properties = new HashMap<>();
            this.url = url;
            this.httpResolver = httpResolver;
        }

        HttpOptions setContractId(String id) {
            if (StringUtils.isNullOrEmpty(id)) {
                throw new IllegalArgumentException("contract id is required .");
            }
            this.contractId = id;
            return this;
        }

        HttpOptions setParameter(String parameter) {
            if (StringUtils.isNullOrEmpty(parameter)) {
                throw new IllegalArgumentException("parameter is required .");
            }
            this.parameter = parameter;
            return this;
        }

        /**
         * Null and empty values are dropped before storing; a null values array throws.
         */
        HttpOptions putProperty(String propertyName, String... propertyValues) {
            if (StringUtils.isNullOrEmpty(propertyName)) {
                throw new IllegalArgumentException("property name is required .");
            }
            resolvePutProperties(propertyName, propertyValues);
            return this;
        }

        HttpOptions putProperties(String propertyName, List<String> propertyValues) {
            Objects.requireNonNull(propertyValues, "property values is required .");
            if (StringUtils.isNullOrEmpty(propertyName)) {
                throw new IllegalArgumentException("property name is required .");
            }
            resolvePutProperties(propertyName, propertyValues);
            return this;
        }

        HttpOptions putProperties(Map<String, List<String>> propertyValues) {
            // Each entry is copied or appended as in the single-name overloads, without dropping
            // empty values.
            propertyValues
                    .keySet()
                    .forEach(k -> resolvePutProperties(k, propertyValues.get(k)));
            return this;
        }

        private void resolvePutProperties(String name, String[] values) {
            List<String> col = Arrays.stream(values)
                    .filter(StringUtils::isNotNullOrEmpty)
                    .collect(Collectors.toList());
            resolvePutProperties(name, col);
        }

        /**
         * Stores a copy of the given list when the name is new, so later appends to this name
         * leave the caller's list as it is.
         */
        private void resolvePutProperties(String name, List<String> values) {
            if (this.properties.containsKey(name)) {
                this.properties.get(name).addAll(values);
            } else {
                this.properties.put(name, new ArrayList<>(values));
            }
        }

        String getUrl() {
            return url;
        }

        @Override
        public String getContractId() {
            return contractId;
        }

        @Override
        public String getParameter() {
            return parameter;
        }

        @Override
        public Map<String, String[]> getProperties() {
            // Builds new arrays on each call, so callers cannot change the stored lists through
            // them.
            return properties.keySet()
                    .stream()
                    .collect(Collectors.toMap(k -> k, k -> (properties.get(k).toArray(new String[0]))));
        }

        DataContext resolveDataContext(int[] dataSchemaIds, Class dataObjectClass) throws Exception {
            // A null object class fails here, before any request is sent.
            if (Objects.isNull(dataObjectClass)) {
                throw new DataObjectUndefinedException();
            }
            return httpResolver.resolveDataContext(dataSchemaIds, dataObjectClass, this);
        }

        Logger getLogger() {
            // Reads the logger from the calculation options passed to newOptions.
            return DataTableContextHttpResolver.this.options.getLogger();
        }
    }
}
