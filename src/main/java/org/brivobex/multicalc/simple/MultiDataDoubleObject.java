/*
 * Wraps a Double, or an Integer widened to double, and merges a swap by subtracting the random
 * mask and adding the received value.
 */
package org.brivobex.multicalc.simple;

   final class MultiDataDoubleObject extends AbstractMultiDataNumberObject<Double>{


           public MultiDataDoubleObject(Double origin) {
           super(origin);
           }
        public MultiDataDoubleObject(Integer origin) {
           super(origin.doubleValue());
           }

    @Override
    protected Double valueOf(Number number) {
        return number.doubleValue();
        }

    @Override
    protected Double valueOf(String valStr) {
        return Double.valueOf(valStr);
        }

    @Override
    protected Double mergeSwapValue(Double value, Double randomValue, Double swapValue) {
        // E.g. value 10.0, random 3000.0 and swap 3005.0 give 10.0 - 3000.0 + 3005.0 = 15.0.
        return value - randomValue + swapValue;
        }
    }
