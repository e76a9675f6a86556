/*
 * Callback that receives each read item matching the listener's type argument.
 */
package org.brivobex.core.data;

public interface DataContextListener<Data> {
    void onDataContextEvent(DataContextEvent<Data> event);
}
