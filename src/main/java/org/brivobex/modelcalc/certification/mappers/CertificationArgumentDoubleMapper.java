/*
 * Converts argument values to Double: numbers are widened with doubleValue and strings are parsed
 * with Double.valueOf.
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentDoubleMapper extends CertificationArgumentNumberMapper<Double> {

    static final CertificationArgumentDoubleMapper defaultMapper = new CertificationArgumentDoubleMapper();

    @Override
    protected Double parseTo(Number number) {
        return number.doubleValue();
    }

    @Override
    protected Double parseTo(String value) {
        // Accepts forms such as "1e3" (1000.0), "NaN" and "Infinity", ignores surrounding
        // whitespace, and throws NumberFormatException otherwise.
        return Double.valueOf(value);
    }
}
