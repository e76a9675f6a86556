/*
 * Implements the resolver's calculation step by wrapping the input in a numeric multi-data object
 * that shares one SecureRandom. It runs one swap round over the network with a fresh swapper and
 * returns the resulting working value.
 */
package org.brivobex.multicalc.simple;

import java.security.SecureRandom;
import java.util.Random;

import org.brivobex.multicalc.MultiCalcResolver;
import org.brivobex.multicalc.net.MultiCalcNetwork;

public class SimpleDataMultiCalcResolver extends MultiCalcResolver {

    private static final Random randomNumberGenerator = new SecureRandom();

    @Override
    protected final Object doCalc(Object dataValue,MultiCalcNetwork network) {
        MultiDataObject d = MultiDataObject.createObject(dataValue,randomNumberGenerator);
        swaps(d,network);
        return d.getValue();
    }

    private void swaps(MultiDataObject dataObject,MultiCalcNetwork network){
        // A new swapper per call, because its queue and flags hold the state of one round only.
        new SimpleDataSwapper().swaps(dataObject,network);
    }

}
