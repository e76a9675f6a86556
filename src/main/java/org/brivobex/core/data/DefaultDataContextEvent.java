/*
 * Package-private event that simply returns the item it was built with. Instances are made only
 * through newInstance, which also accepts null data.
 */
package org.brivobex.core.data;

final class DefaultDataContextEvent<Data> implements DataContextEvent<Data> {
    private final Data data;

    private DefaultDataContextEvent(Data data) {
        this.data = data;
    }

    @Override
    public Data getDataContext() {
        return data;
    }

    static <Data> DefaultDataContextEvent<Data> newInstance(Data data) {
        return new DefaultDataContextEvent<Data>(data);
    }
}
