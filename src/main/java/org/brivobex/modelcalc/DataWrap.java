/*
 * Pairs a schema name with the stream of data that belongs to it.
 */
package org.brivobex.modelcalc;

public interface DataWrap<T> {

    String getSchema();
    
    DataStream<T> getData();
    
}
