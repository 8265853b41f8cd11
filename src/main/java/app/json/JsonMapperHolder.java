/*
 * Creates one Jackson ObjectMapper at class load, set to skip unknown JSON properties instead of
 * failing, and shares it through a static field and getter.
 */
package app.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperHolder {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.getDeserializationConfig();
        MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

}
