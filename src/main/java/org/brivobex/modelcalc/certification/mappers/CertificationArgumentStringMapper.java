/*
 * Converts any non-null argument value to its string form through String.valueOf, so the Character
 * 'a' becomes "a" and the Integer 5 becomes "5".
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentStringMapper extends CertificationArgumentMapper<String> {

    static final CertificationArgumentStringMapper defaultMapper = new CertificationArgumentStringMapper();

    @Override
    protected String parseTo(Object value) {
        // Null never reaches this point because the base getValue returns null first, so this
        // never produces the text "null".
        return String.valueOf(value);
    }
}
