/*
 * Contract for building a DataContext over elements of type T.
 */
package org.brivobex.modelcalc.core.data;

import org.brivobex.modelcalc.DataContext;

public interface DataContextBuilder<T> {

    DataContext<T> build();

}
