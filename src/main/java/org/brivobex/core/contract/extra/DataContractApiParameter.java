/*
 * Describes one API request parameter by its name and type.
 */
package org.brivobex.core.contract.extra;

public interface DataContractApiParameter {

    String getName();

    String getType();

}
