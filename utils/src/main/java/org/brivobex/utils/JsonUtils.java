package org.brivobex.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text to and from objects through one shared Jackson mapper; properties the target type
 * does not know are skipped.
 */
public final class JsonUtils {

    /**
     * Configured only here, before any use; the mapper may then be shared across threads as long
     * as its configuration is not changed.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static String toString(Object value) throws JsonProcessingException {
        return mapper.writeValueAsString(value);
    }

    public static <T> T toObject(String content, Class<T> type) throws JsonProcessingException {
        return mapper.readValue(content, type);
    }
}
