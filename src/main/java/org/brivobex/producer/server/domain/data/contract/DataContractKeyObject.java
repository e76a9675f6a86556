/*
 * Builds and parses a composite contract key of the form id-code, holding both parts and the
 * joined string.
 */
package org.brivobex.producer.server.domain.data.contract;

import org.brivobex.core.contract.DataContract;

public final class DataContractKeyObject {

    private static final String delimiter = "-";

    private final String id;
    private final String code;
    private final String key;

    private DataContractKeyObject(String id, String code) {
        this.id = id;
        this.code = code;
        // For id "a" and code "b", the key is "a-b".
        this.key = String.join(delimiter, id, code);
    }

    private DataContractKeyObject(String key) {
        this.key = key;
        // Splits on every hyphen and keeps the first two pieces. For example, "a-b-c" gives id "a"
        // and code "b", and a key with no hyphen throws ArrayIndexOutOfBoundsException.
        String[] arr = key.split(delimiter);
        this.id = arr[0];
        this.code = arr[1];
    }

    public String getId() {
        return this.id;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.key;
    }

    public static DataContractKeyObject newInstance(String id, String code) {
        return new DataContractKeyObject(id, code);
    }

    public static DataContractKeyObject newInstance(String key) {
        return new DataContractKeyObject(key);
    }

    public static DataContractKeyObject newInstance(DataContract contract) {
        return newInstance(contract.getId(), contract.getCode());
    }

}
