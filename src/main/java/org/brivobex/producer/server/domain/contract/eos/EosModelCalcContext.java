/*
 * Holds the model-calculation settings read from a contract's data context: whether calculation
 * and storage are required, the model jar's address, SHA-1 digest and source code, and the
 * data-set ids. The map constructor reads each key once and the instance never changes afterwards.
 * A missing key falls back to false, null or an empty array, and the shared empty instance stands
 * for a contract with no model section.
 */
package org.brivobex.producer.server.domain.contract.eos;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.util.BooleanUtil;

final class EosModelCalcContext {
    /**
     * Shared zero-length array returned whenever no data-set ids can be read, so the empty case
     * allocates nothing.
     */
    private final static int[] emptyInts = new int[0];
    private final static String fieldRequiredCalculationStatus = "model_used";
    private final static String fieldRequiredStorageStatus = "storage_used";
    private final static String fieldResourceJarUrl = "model_jar_address";
    private final static String fieldResourceJarSha1Digest = "model_jar_hash";
    private final static String fieldResourceJarCode = "model_java_code";
    private final static String fieldDataSetIds = "data_dictionary_ids";

    /**
     * Returned by the resolver when the data context has no usable model entry: both flags false,
     * all strings null, no ids.
     */
    static final EosModelCalcContext empty = new EosModelCalcContext();

    private final boolean requiredCalculation;
    private final boolean requiredStorage;
    private final String resourceJarUrl;
    private final String resourceJarSha1Digest;
    private final String resourceJarCode;
    private final int[] dataSetIds;

    private EosModelCalcContext() {
        requiredCalculation = false;
        requiredStorage = false;
        resourceJarUrl = null;
        resourceJarSha1Digest = null;
        resourceJarCode = null;
        dataSetIds = emptyInts;
    }
    
    EosModelCalcContext(Map map) {
        requiredCalculation = ensureRequiredCalculation(map);
        requiredStorage = ensureRequiredStorage(map);
        resourceJarUrl = ensureResourceJarUrl(map);
        resourceJarSha1Digest = ensureResourceJarSha1Digest(map);
        resourceJarCode = ensureResourceJarCode(map);
        dataSetIds = ensureDataSetIds(map);
    }
    
    private boolean ensureRequiredCalculation(Map map) {
        Object o = map.get(fieldRequiredCalculationStatus);
        // A missing status counts as not required; any present value is converted by BooleanUtil.
        if (Objects.isNull(o)) return false;
        return BooleanUtil.toBoolean(o);
    }

    private boolean ensureRequiredStorage(Map map) {
        Object o = map.get(fieldRequiredStorageStatus);
        if (Objects.isNull(o)) return false;
        return BooleanUtil.toBoolean(o);
    }

    private String ensureResourceJarUrl(Map map) {
        Object o = map.get(fieldResourceJarUrl);
        if (Objects.isNull(o)) return null;
        return String.valueOf(o);
    }

    private String ensureResourceJarSha1Digest(Map map) {
        Object o = map.get(fieldResourceJarSha1Digest);
        if (Objects.isNull(o)) return null;
        return String.valueOf(o);
    }

    private String ensureResourceJarCode(Map map) {
        Object o = map.get(fieldResourceJarCode);
        if (Objects.isNull(o)) return null;
        return String.valueOf(o);
    }

    /**
     * Accepts either an Integer[] or a Collection; any other value type, or a missing key, yields
     * the shared empty array.
     */
    private int[] ensureDataSetIds(Map map) {
        Object o = map.get(fieldDataSetIds);
        if (Objects.isNull(o)) {
            return emptyInts;
        }
        Integer[] arr = null; 
        if (o instanceof Integer[]) {
            arr = (Integer[]) o;
        }
        if (o instanceof Collection<?>) {
            // Null and non-Integer elements are dropped rather than failing, e.g. a list [3, null,
            // "x", 7] gives {3, 7}.
            arr = ((Collection<?>)o).stream().filter(Objects::nonNull).filter(d->d instanceof Integer).toArray(Integer[]::new);
        }
        if (Objects.isNull(arr)) return emptyInts;
        int s = arr.length;
        // Unboxes into a new primitive array, so the stored ids are plain int values.
        int[] buf = new int[s];
        for (int i = 0; i < s; i++) {
            buf[i] = arr[i];
        }
        return buf;
    }
    
    public boolean isRequiredCalculation() {
        return this.requiredCalculation;
    }

    public boolean isRequiredStorage() {
        return this.requiredStorage;
    }

    public String getResourceJarUrl() {
        return this.resourceJarUrl;
    }

    public String getResourceJarSha1Digest() {
        return this.resourceJarSha1Digest;
    }
    
    /**
     * return value is source code(from chain), not jar code(package)
     */
    public String getResourceJarCode() {
        return this.resourceJarCode;
    }
    
    public int[] getDataSetIds() {
        return this.dataSetIds;
    }

}
