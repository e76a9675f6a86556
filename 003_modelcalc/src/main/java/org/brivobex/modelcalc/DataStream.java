/*
 * Query view over data objects: filtering, mapping, single-element lookups, array conversion and
 * counting.
 */
package org.brivobex.modelcalc;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface DataStream<T extends DataObject> {

    /**
     * The predicate receives a name-to-value lookup function, not the object.
     */
    DataStream<T> filter(Predicate<Function<String, Object>> predicate);

    <R> Stream<R> map(Function<T, ? extends R> mapper);

    T findFirst();

    T findAny();

    T[] toArray();

    long count();
}
