/*
 * Supplies calculation options and typed data streams per contract and source.
 */
package org.brivobex.modelcalc;

public interface DataContext {

    CalcOptions getOptions();

    DataStream<DataObject> stream(String contractId, String dataSource, Class<? extends DataObject> dataType);
}
