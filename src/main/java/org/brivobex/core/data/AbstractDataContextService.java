/*
 * Runs a reader-driven traversal. exec feeds the input to a root reader, and each non-null item it
 * reads is published to every registered listener whose type matches, then passed into every bound
 * reader whose type matches, recursively. Listeners and readers are keyed by the first concrete
 * type argument found on their class through reflection, so register and bind must happen before
 * exec. Each reader loops: it reads one item per input, then asks next for the following input
 * until next returns null. The listener and reader maps are plain HashMaps, so the order in which
 * they are notified is unspecified.
 */
package org.brivobex.core.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.utils.ClassUtils;

public abstract class AbstractDataContextService<In, Out> implements DataContextService<In, Out> {

    /**
     * All listeners for an item are notified before any dependent reader runs on it. A null read
     * result notifies no one, but the reader loop still asks next for more.
     */
    private void onReadCompleted(Object data) {
        if (Objects.isNull(data))
            return;

        this.listeners.entrySet()
                .forEach(e -> publishDataContextEvent(data, e));

        this.readers.entrySet()
                .forEach(e -> readDependency(data, e));
    }

    /**
     * The match test is delegated to ClassUtils.isAssignableFrom with the item's runtime class and
     * the reader's key. A matching reader runs its whole read/next loop on the item before the
     * next entry is tried, so the traversal is depth-first.
     */
    private void readDependency(Object data, Map.Entry<Action, Class> entry) {
        Class dataType = data.getClass();
        if (ClassUtils.isAssignableFrom(dataType, entry.getValue()))
            entry.getKey().invoke(data);
    }

    private void publishDataContextEvent(Object data, Map.Entry<DataContextListener, Class> entry) {
        Class dataType = data.getClass();
        if (ClassUtils.isAssignableFrom(dataType, entry.getValue())) {
            DataContextEvent event = DefaultDataContextEvent.newInstance(data);
            entry.getKey().onDataContextEvent(event);
        }
    }

    /**
     * Wraps a reader so it can serve as a map key. It keeps identity equality, so binding the same
     * reader twice makes two entries and that reader runs twice for each matching item.
     */
    private final class Action {
        private final DataContextReader reader;

        Action(DataContextReader reader) {
            this.reader = reader;
        }

        void invoke(Object in) {
            // As a do-while, read is always called once on the initial input, even when next would
            // return null for it.
            do {
                Object data = reader.read(in);
                onReadCompleted(data);
            }
            while (Objects.nonNull(in = reader.next(in)));
        }
    }

    private final Map<DataContextListener, Class> listeners;
    private final Map<Action, Class> readers;

    public AbstractDataContextService() {
        listeners = new HashMap<>(4);
        readers = new HashMap<>(4);
    }

    /**
     * Resolves the type a listener or reader is keyed by: the first concrete type argument given
     * to a generic superclass; falls back to generic interfaces when the superclass declares no
     * type parameters or is extended raw.
     */
    private Class getInputType(Class clazz) {
        // Object, the superclass of a class that only implements interfaces, has no type
        // parameters. So class L implements DataContextListener<Order> falls through to the
        // interface branch and yields Order.
        TypeVariable[] arr = clazz.getSuperclass().getTypeParameters();
        if (Objects.isNull(arr)) {
            return getInputTypeFromGenericInterfaces(clazz);
        }
        if (0 == arr.length) {
            return getInputTypeFromGenericInterfaces(clazz);
        }

        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return getInputTypeFromGenericInterfaces(clazz);
        }

        // Non-Class arguments, such as type variables or List<X>, are skipped. If none of the
        // arguments is a Class, this returns null without trying the interfaces.
        return (Class) Arrays.stream(((ParameterizedType) type).getActualTypeArguments())
                .filter(t -> t instanceof Class)
                .findFirst()
                .orElse(null);
    }

    private Class getInputTypeFromGenericInterfaces(Class clazz) {
        // Only the first parameterized interface is examined. For a DataContextReader<Order, Line>
        // the key is Order, so that reader fires on Order items.
        Type[] arr = clazz.getGenericInterfaces();
        if (Objects.isNull(arr)) return null;
        ParameterizedType type = Arrays.stream(arr)
                .filter(t -> t instanceof ParameterizedType)
                .map(t -> (ParameterizedType) t)
                .findFirst()
                .orElse(null);
        if (Objects.isNull(type)) return null;

        return Arrays.stream(type.getActualTypeArguments())
                .filter(t -> t instanceof Class)
                .map(t -> (Class) t)
                .findFirst()
                .orElse(null);
    }

    @Override
    public final void register(DataContextListener... listeners) {
        Arrays.stream(listeners)
                .filter(Objects::nonNull)
                .forEach(this::doRegister);
    }

    private void doRegister(DataContextListener listener) {
        Class clazz = getInputType(listener.getClass());
        // A class with no resolvable type argument is dropped without any error.
        if (Objects.isNull(clazz)) return;

        // Registering the same listener again just replaces its entry, because the listener itself
        // is the key.
        this.listeners.put(listener, clazz);
    }

    @Override
    public final void bind(DataContextReader... readers) {
        Arrays.stream(readers)
                .filter(Objects::nonNull)
                .forEach(this::doBind);
    }

    private void doBind(DataContextReader reader) {
        Class clazz = getInputType(reader.getClass());
        if (Objects.isNull(clazz)) return;

        this.readers.put(new Action(reader), clazz);
    }

    @Override
    public final void exec(In in, DataContextReader<In, Out> rootReader) {
        // The root reader needs no bind. Bound readers are reached only through items that the
        // root reader, or a nested reader, produces.
        new Action(rootReader).invoke(in);
    }
}
