/*
 * Converts raw data of type D into R and reports R's class.
 */
package org.brivobex.modelcalc;

public interface DataParser<D, R> {

    R parse(D data);
    
    Class<R> getDataType();
    
}
