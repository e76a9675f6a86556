/*
 * Checks that JsonUtils writes a bean from its public fields and getters and reads it back,
 * skipping a JSON property that has no field to go to.
 */
package org.brivobex.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

    public static class Sample {
        public String name;
        public long[] values;

        public boolean isOk() {
            return "ok".equals(name);
        }
    }

    @Test
    void roundTripKeepsValuesAndSkipsUnknownProperties() throws Exception {
        Sample s = new Sample();
        s.name = "ok";
        s.values = new long[]{1L, 2L};

        String json = JsonUtils.toString(s);
        // "ok" comes from the getter and has no field to go back to.
        assertThat(JsonUtils.toObject(json, Map.class)).containsEntry("ok", true);
        // Reading into Sample only succeeds because the extra "ok" property is skipped instead of
        // failing the conversion.
        Sample back = JsonUtils.toObject(json, Sample.class);
        assertThat(back.name).isEqualTo("ok");
        assertThat(back.values).containsExactly(1L, 2L);
    }
}
