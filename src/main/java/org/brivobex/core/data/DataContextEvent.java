/*
 * Carries one read item to listeners through getDataContext.
 */
package org.brivobex.core.data;

public interface DataContextEvent<Data> {
    Data getDataContext();
}
