/*
 * Serializes and parses through one shared Gson instance passed to an instrumentation wrapper, and
 * checks with org.json whether a string parses as a JSON object or array.
 */
package app.article.creator;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JsonUtils2 {

    /**
     * Shared settings for every call: null fields are written out, long values become JSON
     * strings, and characters such as < or & are not HTML-escaped.
     */
    public static Gson gson = new GsonBuilder()
            .serializeNulls()
            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
            .disableHtmlEscaping()
            .create();



    public static <T> T fromJson(String json, Class<T> classOfT) {
        return NBSGsonInstrumentation.fromJson(gson,json, classOfT);
    }

    public static String toJson(Object obj) {
        return NBSGsonInstrumentation.toJson(gson,obj);
    }

    public static boolean isJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
    	// Tries an object first, then an array. "[1,2]" fails JSONObject but passes JSONArray and
    	// returns true, while "abc" fails both and returns false.
    	try {
            new JSONObject(content);
		} catch (JSONException e) {
            try {
                new JSONArray(content);
            } catch (JSONException e1) {
                return false;
            }
		}
    	return true;
    }

}
