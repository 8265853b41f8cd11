/*
 * Turns JSON text into typed lists, hash sets, sorted maps or single objects with Jackson, and
 * into org.json arrays or objects. The static methods take any ObjectMapper, while the Default
 * variants and the instance methods use the shared mapper from JsonMapperHolder. The typed parsers
 * reject null or empty input and wrap parse failures in DataParserException. parseObjectDefault
 * and the org.json helpers return null on failure instead of throwing.
 */
package app.json;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import app.util.AppLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {


    /**
     * Builds an ArrayList-of-tClass type for Jackson. Null or empty json skips the parse and
     * reaches the final throw, which sits outside the try, so it is not wrapped again. Any
     * Throwable from readValue is wrapped together with the input text.
     */
    public static <T> List<T> parseList(ObjectMapper om, String json, Class<T> tClass)
            throws DataParserException {
        try {
            if (json != null && json.length() > 0) {
                return om.readValue(json, TypeFactory.defaultInstance()
                        .constructCollectionType(ArrayList.class, tClass));
            }
        } catch (Throwable ex) {
            throw new DataParserException("Failed: parser json " + json, ex);
        }
        throw new DataParserException("get array from " + json);
    }

    public static <T> List<T> parseListDefault(String json, Class<T> tClass) throws DataParserException {
        return parseList(JsonMapperHolder.getMapper(), json, tClass);
    }

    public static <T> HashSet<T> parseHashSet(ObjectMapper om, String json, Class<T> tClass) throws DataParserException {
        try {
            if (json != null && json.length() > 0) {
                return om.readValue(json,TypeFactory.defaultInstance().constructCollectionType(HashSet.class, tClass));
            }
        } catch (Throwable ex) {
            throw new DataParserException("get hashset from " + json, ex);

        }
        throw new DataParserException("get hashSet from " + json);
    }
    /**
     * Uses TreeMap, so the result is ordered by the keys' natural ordering and kClass keys must be
     * comparable; the raw cast bypasses generic checks.
     */
    public static <K,V> Map<K,V> parseMap(ObjectMapper om,String json,Class<K> kClass,Class<V> vClass)throws DataParserException{
        try {
            if (json != null && json.length() > 0) {
                return (Map) om.readValue(json, TypeFactory.defaultInstance().constructMapType(TreeMap.class,kClass,vClass));
            }
        } catch (Throwable ex) {
            throw new DataParserException("Failed: parser json " + json, ex);
        }
        throw new DataParserException("get map from " + json);

    }
    /**
     * Only text whose first character is '{' is parsed, so a JSON array, or text with leading
     * whitespace such as " {}", is rejected with a fixed message. That exception, like any Jackson
     * error, is caught below and rethrown as a new DataParserException that carries only the
     * message and not the original cause.
     */
    public static <T> T parseObject(ObjectMapper om, String json, Class<T> tClass)
            throws DataParserException {
        try {
            if (json != null && json.length() > 0) {
                if (!json.startsWith("{")) {
                    throw new DataParserException("系统忙，请稍候再试");
                }

                return om.readValue(json, tClass);
            }
        } catch (Throwable ex) {
            throw new DataParserException(ex.getMessage());
        }
        throw new DataParserException("JSON EMPTY");
    }

    /**
     * Never throws DataParserException: on any parse failure it logs the input and returns null,
     * so callers must null-check the result.
     */
    public static <T> T parseObjectDefault(String json,Class<T> tClass) throws DataParserException {
        T result = null;
        try {
            result = parseObject(JsonMapperHolder.getMapper(),json,tClass);
        }catch (DataParserException e){
            AppLogger.e("JSON","Error "+json,e);
        }
        return result;
    }


    public final ObjectMapper om;

    /**
     * The instance methods all delegate to the static versions, using the shared mapper kept in
     * om.
     */
    public JsonParser() {
        this.om = JsonMapperHolder.getMapper();
    }

    public <T> List<T> parseInstanceList(String json, Class<T> tClass)
            throws DataParserException {
        return parseList(om,json,tClass);
    }

    public <T> HashSet<T> parseInstanceHashSet(String json, Class<T> tClass) throws DataParserException {
        return parseHashSet(om,json,tClass);
    }

    public <K,V> Map<K,V> parseInstanceMap(String json,Class<K> kClass,Class<V> vClass) throws DataParserException{
        return parseMap(om,json,kClass,vClass);
    }

    public <T> T parseInstanceObject(String json, Class<T> tClass)
            throws DataParserException {
        return parseObject(om,json,tClass);
    }

    /**
     * Returns null for null, empty or malformed input; parse errors are printed to standard error
     * rather than sent to AppLogger.
     */
    public JSONArray toJsonArray(String json) {
        if (json == null || json.length() <= 0)
            return null;

        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJsonObject(String json) {
        if (json == null || json.length() <= 0)
            return null;
        try {
            return new JSONObject(json);
        }catch (JSONException e){
            AppLogger.w("JSON","Error "+json,e);
        }
        return null;
    }
}
