/*
 * Short constants none, onlyAnonymous and onlyAccurate for contract type values; the private
 * constructor blocks instantiation.
 */
package org.brivobex.producer.server.domain.data.contract;

public final class DataContractType {

    private DataContractType() {
    }

    public static final short none = 0;

    public static final short onlyAnonymous = 1;

    public static final short onlyAccurate = 2;

}
