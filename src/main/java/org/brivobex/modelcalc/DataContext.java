/*
 * Supplies the calc context plus data streams, picked by object type and schema and typed by a
 * parser or class, or wrapped with their schema.
 */
package org.brivobex.modelcalc;

public interface DataContext<T> {

    CalcContext getContext();
    
    <D> DataStream<D> stream(String objectType, String schema, DataParser<T, D> parser);
    
    <D> DataStream<D> stream(String objectType, String schema, Class<D> clazz);
    
    DataStream<DataWrap<T>> stream();
    
    <D> DataStream<DataWrap<D>> stream(Class<D> clazz);
    
}
