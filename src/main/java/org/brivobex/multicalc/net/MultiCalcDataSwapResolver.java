/*
 * Binds the pattern parsing and wrapping to the swaps protocol.
 */
package org.brivobex.multicalc.net;

final class MultiCalcDataSwapResolver extends MultiCalcDataPatternResolver {

    @Override
    public MultiCalcDataProtocol supportProtocol() {
        return MultiCalcDataProtocol.swaps;
    }

}
