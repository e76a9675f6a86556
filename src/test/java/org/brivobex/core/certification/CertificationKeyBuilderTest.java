/*
 * Checks the keys that CertificationKeyBuilder.defaultBuilder builds from two named values.
 * Swapping values between parameters, or moving the split point between two values, must give a
 * different key; listing the same pairs in another order must give the same key.
 */
package org.brivobex.core.certification;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/**
 * The key a certification is stored and found under, built from the named values a certification
 * model was given.
 */
class CertificationKeyBuilderTest {

    @Test
    void keysTellValuesApartByParameterAndByWhereTheySplitButNotByParameterOrder() {
        assertThat(key("idno", "A", "name", "B")).isNotEqualTo(key("idno", "B", "name", "A"));
        // "ab"+"c" and "a"+"bc" join to the same text, so equal keys here would mean the values
        // are concatenated with nothing marking where one ends.
        assertThat(key("idno", "ab", "name", "c")).isNotEqualTo(key("idno", "a", "name", "bc"));
        assertThat(key("idno", "A", "name", "B")).isEqualTo(key("name", "B", "idno", "A"));
    }

    private static String key(String name1, String value1, String name2, String value2) {
        return CertificationKeyBuilder.defaultBuilder().build(value(name1, value1), value(name2, value2)).getValue();
    }

    /**
     * Anonymous implementation, so the builder sees the values only through the
     * CertificationParameterValue getters.
     */
    private static CertificationParameterValue<String> value(String name, String value) {
        return new CertificationParameterValue<>() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        };
    }
}
