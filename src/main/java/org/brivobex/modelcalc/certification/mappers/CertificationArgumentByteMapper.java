/*
 * Converts argument values to Byte: numbers are narrowed with byteValue and strings are parsed
 * with Byte.valueOf.
 */
package org.brivobex.modelcalc.certification.mappers;

final class CertificationArgumentByteMapper extends CertificationArgumentNumberMapper<Byte> {

    static final CertificationArgumentByteMapper defaultMapper = new CertificationArgumentByteMapper();

    @Override
    protected Byte parseTo(Number number) {
        // Keeps only the low 8 bits, so 300 becomes 44 rather than failing.
        return number.byteValue();
    }

    @Override
    protected Byte parseTo(String value) {
        // A string out of range, such as "300", or a decimal string like "1.5" throws
        // NumberFormatException.
        return Byte.valueOf(value);
    }
}
