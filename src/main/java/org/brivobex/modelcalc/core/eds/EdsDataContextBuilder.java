/*
 * Narrows DataContextBuilder to the EDS builders without adding any members.
 */
package org.brivobex.modelcalc.core.eds;

import org.brivobex.modelcalc.core.data.DataContextBuilder;

public interface EdsDataContextBuilder<T> extends DataContextBuilder<T> {

}
