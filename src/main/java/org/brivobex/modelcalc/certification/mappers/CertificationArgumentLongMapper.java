/*
 * Converts argument values to Long: numbers are narrowed with longValue and strings are parsed
 * with Long.valueOf.
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentLongMapper extends CertificationArgumentNumberMapper<Long> {

    static final CertificationArgumentLongMapper defaultMapper = new CertificationArgumentLongMapper();

    @Override
    protected Long parseTo(Number number) {
        // A Double of 3.9 becomes 3, and doubles beyond the long range saturate at Long.MAX_VALUE
        // or Long.MIN_VALUE.
        return number.longValue();
    }

    @Override
    protected Long parseTo(String value) {
        return Long.valueOf(value);
    }
}
