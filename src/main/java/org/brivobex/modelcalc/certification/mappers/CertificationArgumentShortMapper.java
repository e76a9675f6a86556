package org.brivobex.modelcalc.certification.mappers;

/**
 * Mapper for short and Short fields.
 */
final class CertificationArgumentShortMapper extends CertificationArgumentNumberMapper<Short> {

    static final CertificationArgumentShortMapper defaultMapper = new CertificationArgumentShortMapper();

    @Override
    protected Short parseTo(Number number) {
        // Values outside the short range wrap around, so 40000 becomes -25536.
        return number.shortValue();
    }

    @Override
    protected Short parseTo(String value) {
        return Short.valueOf(value);
    }
}
