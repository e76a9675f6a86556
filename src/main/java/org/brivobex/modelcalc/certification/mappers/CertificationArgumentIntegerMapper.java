/*
 * Converts argument values to Integer: numbers are narrowed with intValue and strings are parsed
 * with Integer.valueOf.
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentIntegerMapper extends CertificationArgumentNumberMapper<Integer> {

    static final CertificationArgumentIntegerMapper defaultMapper = new CertificationArgumentIntegerMapper();

    @Override
    protected Integer parseTo(Number number) {
        // Fractions are truncated toward zero, so 3.9 becomes 3, and a long outside the int range
        // wraps around.
        return number.intValue();
    }

    @Override
    protected Integer parseTo(String value) {
        // Whitespace or a decimal point, as in "12.0", makes this throw NumberFormatException.
        return Integer.valueOf(value);
    }
}
