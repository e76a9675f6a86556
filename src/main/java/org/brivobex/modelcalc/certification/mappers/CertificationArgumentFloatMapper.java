/*
 * Converts argument values to Float: numbers are narrowed with floatValue and strings are parsed
 * with Float.valueOf.
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentFloatMapper extends CertificationArgumentNumberMapper<Float> {

    static final CertificationArgumentFloatMapper defaultMapper = new CertificationArgumentFloatMapper();

    @Override
    protected Float parseTo(Number number) {
        // Narrowing a double can lose precision, or overflow to Infinity for magnitudes beyond the
        // float range, such as 1e40.
        return number.floatValue();
    }

    @Override
    protected Float parseTo(String value) {
        return Float.valueOf(value);
    }
}
