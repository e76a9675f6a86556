package org.brivobex.core.certification;

import java.util.Arrays;
import java.util.Comparator;

import org.brivobex.utils.DigestUtils;

/**
 * 默认初始化认证标识构建器；
 *
 */
final class DefaultCertificationKeyBuilder implements CertificationKeyBuilder {

    private final class Key implements CertificationKey {
        private final String key;

        Key(String key) {
            this.key = key;
        }

        @Override
        public String getValue() {
            return this.key;
        }

        @Override
        public String toString() {
            return this.key;
        }
    }

    static final DefaultCertificationKeyBuilder defaultBuilder = new DefaultCertificationKeyBuilder();

    private DefaultCertificationKeyBuilder() {

    }

    @Override
    public CertificationKey build(CertificationParameterValue... values) {
        return new Key(this.ensureKey(values));
    }

    private String ensureKey(CertificationParameterValue... values) {
        // Values are taken in the order of their parameter names, so the key does not depend on
        // parameter order but a value stays bound to its parameter; a null value becomes "null".
        String[] arr = Arrays.stream(values)
                .sorted(Comparator.comparing(CertificationParameterValue::getName))
                .map(CertificationParameterValue::getValue)
                .map(String::valueOf)
                .map(v -> v.length() + ":" + v)
                .toArray(String[]::new);
        // Each value is prefixed with its length, so {"ab","c"} and {"a","bc"} give different
        // keys.
        String joined = String.join("", arr);
        try {
            // The MD5 hex digest of the joined text is the key; any digest failure becomes a key
            // instantiation exception.
            return DigestUtils.md5(joined);
        } catch (Exception cause) {
            throw new CertificationKeyInstantiationException(cause);
        }
    }
}
