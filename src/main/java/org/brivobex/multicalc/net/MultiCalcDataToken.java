/*
 * Immutable string key naming one endpoint of one network under one data protocol; it is either
 * built from those parts or wraps an existing string.
 */
package org.brivobex.multicalc.net;

import java.util.Objects;

final class MultiCalcDataToken {

    private final String token;


    private MultiCalcDataToken(String token) {
        this.token = token;
    }

    private MultiCalcDataToken(String netId, int endpointId, MultiCalcDataProtocol protocol) {
        this.token = resolveToken(netId, endpointId, protocol);
    }


    private String resolveToken(String netId, int endpointId, MultiCalcDataProtocol protocol) {
        // Joined with "/", which no part can hold: protocol "swaps", network "n1", endpoint 2 give
        // "swaps/n1/2", and network "n11" with endpoint 2 gives "swaps/n11/2".
        return protocol.getName() + "/" + netId + "/" + endpointId;
    }


    String getToken() {
        return this.token;
    }


    /**
     * Builds the key as protocol/network/endpoint, the same form MultiCalcNetworkEndpoint.getToken
     * returns.
     */
    static MultiCalcDataToken createToken(String netId,
                                          int endpointId,
                                          MultiCalcDataProtocol protocol) {
        return new MultiCalcDataToken(netId, endpointId, protocol);
    }

    /**
     * Wraps an already formed key as it is; only null is refused.
     */
    static MultiCalcDataToken createToken(String token) {
        Objects.requireNonNull(token, "token is required .");
        return new MultiCalcDataToken(token);
    }

}
