/*
 * Extends Stream with element shortcuts that return null and with list collection; each is a
 * terminal operation.
 */
package org.brivobex.modelcalc;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DataStream<T> extends Stream<T> {

    /**
     * Returns null when the stream is empty; a null first element makes findFirst throw.
     */
    default T first() {
        return this.findFirst().orElse(null);
    }
    
    default T any() {
        return this.findAny().orElse(null);
    }
    
    default List<T> toList() {
        return this.collect(Collectors.toList());
    }

}
