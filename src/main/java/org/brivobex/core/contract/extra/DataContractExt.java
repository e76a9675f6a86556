/*
 * Extra contract information, giving access to its API parameter context.
 */
package org.brivobex.core.contract.extra;

public interface DataContractExt {

    DataContractApiContext getApiContext();
}
