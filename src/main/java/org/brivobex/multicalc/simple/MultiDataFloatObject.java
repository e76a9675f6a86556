/*
 * Wraps a Float, or an Integer widened to float, and merges a swap by subtracting the random mask
 * and adding the received value in float arithmetic.
 */
package org.brivobex.multicalc.simple;

   final class MultiDataFloatObject extends AbstractMultiDataNumberObject<Float> {


           public MultiDataFloatObject(Float origin) {
           super(origin);
           }
        public MultiDataFloatObject(Integer origin) {
           super(origin.floatValue());
           }

    @Override
    protected Float valueOf(Number number) {
        return number.floatValue();
        }

    @Override
    protected Float valueOf(String valStr) {
        return Float.valueOf(valStr);
        }

    @Override
    protected Float mergeSwapValue(Float value, Float randomValue, Float swapValue) {
        // E.g. value 1.5f, random 2100f and swap 2104f give -2098.5f + 2104f = 5.5f.
        return value - randomValue + swapValue;
        }
    }
