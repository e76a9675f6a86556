/*
 * Generic store that accepts one data item per put call.
 */
package org.brivobex.core.persistent;

public interface PersistableRepository<Data> {
    void put(Data data);
}
