/*
 * Serializes any object to a JSON string with the shared mapper. Null input and Jackson processing
 * errors both surface as JsonFormaterException.
 */
package app.json;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonWriter {

    public static final ObjectMapper mapper = JsonMapperHolder.getMapper();

    public static <T> String toJson(T object) throws JsonFormaterException {
        if (object == null)
            throw new JsonFormaterException("format null object");

        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException ex) {
            throw new JsonFormaterException(ex);
        }
    }
}
