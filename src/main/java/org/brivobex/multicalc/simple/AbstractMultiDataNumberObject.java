/*
 * Supplies the shared numeric behaviour for the multi-data wrappers. Random masks are drawn as
 * ints in a fixed range and boxed through the subclass's converter. Arbitrary objects are
 * converted by sending Numbers and Strings to two abstract converters.
 */
package org.brivobex.multicalc.simple;

import java.util.Random;

abstract class AbstractMultiDataNumberObject<Data extends Number> extends MultiDataObject<Data> {


    private static final int randomMaxValue = Short.MAX_VALUE;

    private static final int randomMinValue = 2047;

    /**
     * Width of the random range: 32767 - 2047 = 30720.
     */
    private static final int randomBound = randomMaxValue - randomMinValue;


    AbstractMultiDataNumberObject(Data origin){super(origin);}


    @Override
    protected Data randomValue(Random randomNumberGenerator) {
        // nextInt(30720) yields 0..30719, so v lies in 2047..32766, and 32767 itself is never
        // drawn.
        int v = randomMinValue + (randomNumberGenerator.nextInt(randomBound));
        return valueOf(v);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Data valueOf(Object obj) {
        // Any Number type goes to valueOf(Number), so a Long handed to the int wrapper is narrowed
        // by intValue().
        if(Number.class.isInstance(obj))
            return valueOf((Number) obj);
        Class c = obj.getClass();
        if(c.equals(String.class))
            return valueOf((String)obj);

        // Anything other than a Number or a String ends here; a null obj fails one step earlier at
        // getClass().
        throw new ClassCastException(obj + "(" + c + ")");
    }

    protected abstract Data valueOf(Number number);

    protected abstract Data valueOf(String valStr);
}
