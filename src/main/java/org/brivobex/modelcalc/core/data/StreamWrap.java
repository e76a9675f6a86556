/*
 * Adapts a java.util.stream.Stream to DataStream by forwarding every call to the wrapped stream.
 * Intermediate operations return whatever the delegate returns, not a new wrapper. Terminal
 * operations consume the delegate. As with any Stream, one StreamWrap carries a single pipeline.
 */
package org.brivobex.modelcalc.core.data;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collector;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.brivobex.modelcalc.DataStream;

public final class StreamWrap<D> implements DataStream<D> {
    /**
     * Every method works on this one stream. After one operation has linked or consumed it, a
     * second call on the same wrapper throws IllegalStateException under the Stream contract.
     */
    private final Stream<D> stream;

    /**
     * The argument is not checked here; a null stream fails with NullPointerException on first
     * use.
     */
    public StreamWrap(Stream<D> stream) {
        this.stream = stream;
    }

    /**
     * Returns the delegate's filtered Stream, not a StreamWrap, so any further chaining works on a
     * plain Stream.
     */
    @Override
    public Stream<D> filter(Predicate<? super D> predicate) {
        return stream.filter(predicate);
    }

    public <R> Stream<R> map(Function<? super D, ? extends R> mapper) {
        return stream.map(mapper);
    }

    public IntStream mapToInt(ToIntFunction<? super D> mapper) {
        return stream.mapToInt(mapper);
    }

    public LongStream mapToLong(ToLongFunction<? super D> mapper) {
        return stream.mapToLong(mapper);
    }

    public DoubleStream mapToDouble(ToDoubleFunction<? super D> mapper) {
        return stream.mapToDouble(mapper);
    }

    public <R> Stream<R> flatMap(Function<? super D, ? extends Stream<? extends R>> mapper) {
        return stream.flatMap(mapper);
    }

    public IntStream flatMapToInt(Function<? super D, ? extends IntStream> mapper) {
        return stream.flatMapToInt(mapper);
    }

    public LongStream flatMapToLong(Function<? super D, ? extends LongStream> mapper) {
        return stream.flatMapToLong(mapper);
    }

    public DoubleStream flatMapToDouble(Function<? super D, ? extends DoubleStream> mapper) {
        return stream.flatMapToDouble(mapper);
    }

    /**
     * Duplicates are judged by equals; in an ordered stream the first occurrence is kept.
     */
    public Stream<D> distinct() {
        return stream.distinct();
    }

    /**
     * Sorts in natural order. Elements that are not Comparable cause ClassCastException once the
     * terminal operation runs.
     */
    public Stream<D> sorted() {
        return stream.sorted();
    }

    public Stream<D> sorted(Comparator<? super D> comparator) {
        return stream.sorted(comparator);
    }

    public Stream<D> peek(Consumer<? super D> action) {
        return stream.peek(action);
    }

    /**
     * A negative maxSize throws IllegalArgumentException; skip below follows the same rule for n.
     */
    public Stream<D> limit(long maxSize) {
        return stream.limit(maxSize);
    }

    public Stream<D> skip(long n) {
        return stream.skip(n);
    }

    /**
     * Terminal, consuming the delegate. On a parallel stream only forEachOrdered keeps encounter
     * order.
     */
    public void forEach(Consumer<? super D> action) {
        stream.forEach(action);
    }

    public void forEachOrdered(Consumer<? super D> action) {
        stream.forEachOrdered(action);
    }

    public Object[] toArray() {
        return stream.toArray();
    }

    public <A> A[] toArray(IntFunction<A[]> generator) {
        return stream.toArray(generator);
    }

    /**
     * Returns identity unchanged on an empty stream. For example, reducing 1, 2, 3 with identity 0
     * and addition gives 6.
     */
    public D reduce(D identity, BinaryOperator<D> accumulator) {
        return stream.reduce(identity, accumulator);
    }

    /**
     * Gives Optional.empty() on an empty stream, and throws NullPointerException if the reduced
     * result is null.
     */
    public Optional<D> reduce(BinaryOperator<D> accumulator) {
        return stream.reduce(accumulator);
    }

    public <U> U reduce(U identity, BiFunction<U, ? super D, U> accumulator, BinaryOperator<U> combiner) {
        return stream.reduce(identity, accumulator, combiner);
    }

    public <R> R collect(Supplier<R> supplier, BiConsumer<R, ? super D> accumulator, BiConsumer<R, R> combiner) {
        return stream.collect(supplier, accumulator, combiner);
    }

    public <R, A> R collect(Collector<? super D, A, R> collector) {
        return stream.collect(collector);
    }

    /**
     * Gives an empty Optional for an empty stream; if the chosen element is null, it throws
     * NullPointerException. max below follows the same rules.
     */
    public Optional<D> min(Comparator<? super D> comparator) {
        return stream.min(comparator);
    }

    public Optional<D> max(Comparator<? super D> comparator) {
        return stream.max(comparator);
    }

    public long count() {
        return stream.count();
    }

    /**
     * Short-circuits. On an empty stream anyMatch is false, while allMatch and noneMatch below are
     * true.
     */
    public boolean anyMatch(Predicate<? super D> predicate) {
        return stream.anyMatch(predicate);
    }

    public boolean allMatch(Predicate<? super D> predicate) {
        return stream.allMatch(predicate);
    }

    public boolean noneMatch(Predicate<? super D> predicate) {
        return stream.noneMatch(predicate);
    }

    /**
     * Throws NullPointerException if the selected element is null; findAny below does the same.
     */
    public Optional<D> findFirst() {
        return stream.findFirst();
    }

    public Optional<D> findAny() {
        return stream.findAny();
    }

    /**
     * Also terminal: after iterator or spliterator the delegate cannot be used again.
     */
    public Iterator<D> iterator() {
        return stream.iterator();
    }

    public Spliterator<D> spliterator() {
        return stream.spliterator();
    }

    public boolean isParallel() {
        return stream.isParallel();
    }

    /**
     * Switches the mode of the whole delegate pipeline, not just later stages; isParallel reports
     * the last switch.
     */
    @Override
    public Stream<D> sequential() {
        return stream.sequential();
    }

    @Override
    public Stream<D> parallel() {
        return stream.parallel();
    }

    @Override
    public Stream<D> unordered() {
        return stream.unordered();
    }

    /**
     * The registered handlers run when the delegate is closed, including through close below.
     */
    @Override
    public Stream<D> onClose(Runnable closeHandler) {
        return stream.onClose(closeHandler);
    }

    /**
     * Closing runs the onClose handlers whether or not the stream was consumed.
     */
    public void close() {
        stream.close();
    }
}
