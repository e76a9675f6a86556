/*
 * Parameterized check of CertificationArgument.newInstance. For each declared type spelling (a
 * Java class name, a primitive name or another spelling), the raw number or text must produce the
 * matching Certification*Argument class. That argument must keep the field name and hold the value
 * converted to the declared type.
 */
package org.brivobex.modelcalc.certification.arguments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * A certification field's value, as parsed from the JSON parameters (String, Integer, Long or
 * Double), becomes the typed argument of its declared type.
 */
class CertificationArgumentTest {

    static Stream<Arguments> mappedTypes() {
        // The rows cross kinds. 12 becomes "12" for strings, "300" becomes short 300, and 42.9
        // becomes int 42, with the fraction dropped rather than rounded. "9000000000" must become
        // a long beyond the int range, and the upper-case spelling LONG is accepted too.
        return Stream.of(
                Arguments.of("java.lang.String", 12, CertificationStringArgument.class, "12"),
                Arguments.of("varchar", "abc", CertificationStringArgument.class, "abc"),
                Arguments.of("char", "c", CertificationStringArgument.class, "c"),
                Arguments.of("byte", 7, CertificationByteArgument.class, (byte) 7),
                Arguments.of("java.lang.Byte", "-3", CertificationByteArgument.class, (byte) -3),
                Arguments.of("short", "300", CertificationShortArgument.class, (short) 300),
                Arguments.of("java.lang.Short", 12, CertificationShortArgument.class, (short) 12),
                Arguments.of("int", "42", CertificationIntegerArgument.class, 42),
                Arguments.of("java.lang.Integer", 42.9, CertificationIntegerArgument.class, 42),
                Arguments.of("long", 5, CertificationLongArgument.class, 5L),
                Arguments.of("java.lang.Long", "9000000000", CertificationLongArgument.class, 9_000_000_000L),
                Arguments.of("LONG", 9_000_000_000L, CertificationLongArgument.class, 9_000_000_000L),
                Arguments.of("float", "1.5", CertificationFloatArgument.class, 1.5f),
                Arguments.of("java.lang.Float", 2, CertificationFloatArgument.class, 2f),
                Arguments.of("double", 2.25, CertificationDoubleArgument.class, 2.25d),
                Arguments.of("java.lang.Double", "7", CertificationDoubleArgument.class, 7d));
    }

    /**
     * The display name shows the declared type and the raw value, for example "int <- 42".
     */
    @ParameterizedTest(name = "{0} <- {1}")
    @MethodSource("mappedTypes")
    void valueBecomesArgumentOfDeclaredType(String valueType, Object raw, Class<?> argumentType, Object expected) {
        CertificationArgument arg = CertificationArgument.newInstance("field", raw, valueType);

        assertInstanceOf(argumentType, arg);
        assertEquals("field", arg.getName());
        // assertEquals compares the boxed values with equals, so the class matters too: 42 must
        // come back as Integer rather than Long, and 2f as Float rather than Double.
        assertEquals(expected, arg.getValue());
    }
}
