/*
 * An endpoint's index and token both come from its network: getToken joins the protocol, network
 * id and index, so swaps, network n1 and index 2 give "swaps/n1/2".
 */
package org.brivobex.multicalc.net;

public interface MultiCalcNetworkEndpoint {

    default int getIndex() {
        return getNetwork().getIndex(this);
    }

    default String getToken(MultiCalcDataProtocol protocol){
        return MultiCalcDataToken.createToken(getNetwork().getNetworkId(), getIndex(), protocol).getToken();
    }

    String getKey();

    boolean isLocal();

    MultiCalcNetwork getNetwork();

}
