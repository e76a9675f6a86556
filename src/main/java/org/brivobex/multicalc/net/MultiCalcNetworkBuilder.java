/*
 * The default build yields an HttpMultiCalcNetwork for the given computation protocol unless an
 * implementation overrides it.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.MultiCalcProtocol;

public interface MultiCalcNetworkBuilder {

    default MultiCalcNetwork build(MultiCalcProtocol protocol){
        return new HttpMultiCalcNetwork(protocol);
    }

}
