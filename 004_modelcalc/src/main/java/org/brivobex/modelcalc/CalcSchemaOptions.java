/*
 * Collects the settings for one calculation through chained setters; calc then stores the
 * parameter JSON, checks the required settings and hands control to the owning schema. Required
 * text settings are checked only at calc time, while the transaction id is rejected at once when
 * blank. Collection getters return fresh maps or arrays, and the data dictionary ids are copied on
 * the way in and out.
 */
package org.brivobex.modelcalc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.modelcalc.multi.MultiCalcResolver;
import org.brivobex.utils.ObjectUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

public final class CalcSchemaOptions {

    private static final String defaultMultiCalcFormula = "addition";
    private String edsUrl;
    private boolean modelCalc;
    private boolean multiCalc;
    private boolean storage;
    private String jarDigest,
            jarUrl,
            contractId;
    private String transactionId,
            parameterJson;
    private MultiCalcResolver multiCalcResolver;
    private int[] dataDicIds;
    /**
     * Starts as the console logger, and setLogger refuses null, so this is never null.
     */
    private Logger logger = Logger.ConsoleLogger.logger;
    private final List<String> multiCalcServiceEndpoints;
    private final Map<String, String> multiCalcArguments;
    private final Map<String, List<String>> properties;
    /**
     * Back-reference that calc hands control to; set once at construction by CalcSchema.
     */
    private final CalcSchema schema;

    CalcSchemaOptions(CalcSchema schema) {
        this.schema = schema;
        this.properties = new HashMap<>();
        this.multiCalcArguments = new HashMap<>();
        this.multiCalcServiceEndpoints = new ArrayList<>();
    }

    public CalcSchemaOptions setEdsUrl(String edsUrl) {
        this.edsUrl = edsUrl;
        return this;
    }

    public CalcSchemaOptions setModelCalc(boolean modelCalc) {
        this.modelCalc = modelCalc;
        return this;
    }

    public CalcSchemaOptions disableMultiCalc() {
        this.multiCalc = false;
        return this;
    }

    /**
     * Requires a resolver and adds the given endpoints; calling it with no endpoints still turns
     * multi calc on.
     */
    public CalcSchemaOptions enableMultiCalc(MultiCalcResolver multiCalcResolver, String... multiCalcServiceEndpoints) {
        Objects.requireNonNull(multiCalcResolver, "multi calc resolver is undefined .");
        this.multiCalcResolver = multiCalcResolver;
        this.multiCalc = true;
        return addMultiCalcServices(multiCalcServiceEndpoints);
    }

    public CalcSchemaOptions setStorage(boolean storage) {
        this.storage = storage;
        return this;
    }

    public CalcSchemaOptions setJarDigest(String jarDigest) {
        this.jarDigest = jarDigest;
        return this;
    }

    public CalcSchemaOptions setJarUrl(String jarUrl) {
        this.jarUrl = jarUrl;
        return this;
    }

    public CalcSchemaOptions setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    public CalcSchemaOptions setTransactionId(String transactionId) {
        // Rejects null, empty or whitespace ids here, unlike edsUrl, jarUrl, jarDigest and
        // contractId, which are checked only when calc runs.
        if (StringUtils.isNullOrEmpty(transactionId) || StringUtils.isNullOrWhitespace(transactionId)) {
            throw new IllegalArgumentException("transaction id is undefined .");
        }
        this.transactionId = transactionId;
        return this;
    }

    public CalcSchemaOptions setLogger(Logger logger) {
        this.logger = Objects.requireNonNull(logger, "logger is required .");
        return this;
    }

    public CalcSchemaOptions putMultiCalcArgument(String argName, String multiCalcFormula) {
        if (StringUtils.isNullOrEmpty(argName) || StringUtils.isNullOrWhitespace(argName)) {
            throw new IllegalArgumentException("argument name is required .");
        }
        // A blank formula falls back to the default, so putMultiCalcArgument("x", " ") stores x
        // mapped to addition; a repeated name replaces the earlier formula.
        if (StringUtils.isNullOrEmpty(multiCalcFormula) || StringUtils.isNullOrWhitespace(multiCalcFormula)) {
            multiCalcFormula = defaultMultiCalcFormula;
        }
        multiCalcArguments.put(argName, multiCalcFormula);
        return this;
    }

    public CalcSchemaOptions putProperties(String propertyName, String... values) {
        List<String> vs = resolvePropertyValues(values);
        // Values for an existing name are appended, not replaced: putProperties("p", "a") then
        // putProperties("p", "b", "") leaves p with a and b, since empty values are dropped first.
        // The lock covers only this check-then-put on the map.
        synchronized (properties) {
            if (this.properties.containsKey(propertyName)) {
                this.properties.get(propertyName).addAll(vs);
            } else {
                this.properties.put(propertyName, vs);
            }
        }
        return this;
    }

    private List<String> resolvePropertyValues(String[] values) {
        return Arrays.stream(values)
                .filter(StringUtils::isNotNullOrEmpty)
                .collect(Collectors.toList());
    }

    public CalcSchemaOptions addMultiCalcServices(String... serviceUris) {
        // Null and empty URIs are dropped and duplicates removed within this call only; a URI
        // added in two calls is stored twice, and the getter removes such repeats.
        List<String> col = Arrays.stream(serviceUris)
                .filter(StringUtils::isNotNullOrEmpty)
                .distinct()
                .collect(Collectors.toList());
        if (0 < col.size()) {
            multiCalcServiceEndpoints.addAll(col);
        }
        return this;
    }

    public CalcSchemaOptions setDataDicIds(int[] dataDicIds) {
        Objects.requireNonNull(dataDicIds);
        // Copies the array so later changes by the caller do not reach the stored ids.
        int[] arr = new int[dataDicIds.length];
        System.arraycopy(dataDicIds, 0, arr, 0, arr.length);
        this.dataDicIds = arr;
        return this;
    }

    public String getEdsUrl() {
        return edsUrl;
    }

    public boolean isModelCalc() {
        return modelCalc;
    }

    public boolean isMultiCalc() {
        return multiCalc;
    }

    public boolean isStorage() {
        return storage;
    }

    public String getJarDigest() {
        return jarDigest;
    }

    public String getJarUrl() {
        return jarUrl;
    }

    public String getContractId() {
        return contractId;
    }

    public String getTransactionId() {
        // Only null or empty is checked here; this throws when no id was ever set, since
        // setTransactionId is the only writer.
        if (StringUtils.isNullOrEmpty(transactionId)) {
            throw new IllegalArgumentException("transaction id is unavailable .");
        }
        return transactionId;
    }

    public Map<String, List<String>> getProperties() {
        // The map is new, but each value list is the stored one, so changing a returned list
        // changes these options.
        return properties
                .keySet()
                .stream()
                .collect(Collectors.toMap(k -> k, k -> properties.get(k)));
    }

    public Map<String, String> getMultiCalcArguments() {
        return multiCalcArguments
                .keySet()
                .stream()
                .collect(Collectors.toMap(k -> k, k -> multiCalcArguments.get(k)));
    }

    public String[] getMultiCalcServiceEndpoints() {
        // Filters and dedupes again because addMultiCalcServices dedupes per call only; the order
        // of first appearance is kept.
        return multiCalcServiceEndpoints
                .stream()
                .filter(StringUtils::isNotNullOrEmpty)
                .distinct()
                .toArray(String[]::new);
    }

    public MultiCalcResolver getMultiCalcResolver() {
        return multiCalcResolver;
    }

    public String getParameterJson() {
        return parameterJson;
    }

    public int[] getDataDicIds() {
        // Returns an empty array when no ids were set, so callers can loop without a null check.
        if (Objects.isNull(dataDicIds)) {
            return new int[0];
        }
        int[] arr = new int[dataDicIds.length];
        System.arraycopy(dataDicIds, 0, arr, 0, arr.length);
        return arr;
    }

    public Logger getLogger() {
        return logger;
    }

    public CalcInvocationResult calc(String parameterJson) {
        // The parameter is stored before validation, so it stays set even when the checks fail; it
        // is not itself checked here.
        this.parameterJson = parameterJson;
        Exception error = resolveError();
        // Validation problems come back as an error result rather than an exception, except the
        // multi calc case below.
        if (ObjectUtils.isNull(error)) {
            return schema.calc();
        }
        return ModelCalcInvocationResult.newInstance(error);
    }

    private Exception resolveError() {
        // Checks run in a fixed order and only the first missing setting is reported; each counts
        // as missing only when null or empty, so whitespace passes.
        if (StringUtils.isNullOrEmpty(edsUrl)) {
            return new IllegalArgumentException("eds service url is required .");
        }
        if (StringUtils.isNullOrEmpty(jarDigest)) {
            return new IllegalArgumentException("resource content digest is required .");
        }
        if (StringUtils.isNullOrEmpty(jarUrl)) {
            return new IllegalArgumentException("resource url is required .");
        }
        if (StringUtils.isNullOrEmpty(contractId)) {
            return new IllegalArgumentException("contract id is required .");
        }
        // With multi calc on and no arguments, this throws out of calc instead of returning an
        // error result.
        if (multiCalc && 0 == multiCalcArguments.size()) {
            throw new IllegalArgumentException("multi calc arguments is undefined .");
        }
        return null;
    }
}
