package i.h0.d.a.b.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodecUtils {

    // Accepts plain Base64 JSON first, otherwise undoes the scrambling done by encode().
    public static String decode(String text) {
        // Returns null for null or empty input, or when the scrambled decoding also fails.
        try {
            if (!TextUtils.isEmpty(text)) {
                try {
                    // The text is returned as-is only when it parses to a
                    // non-empty JSON object; otherwise it falls through to the scrambled path.
                    String json = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
                    if (!(TextUtils.isEmpty(json) || isEmptyValue(new JSONObject(json)))) {
                        return json;
                    }
                } catch (Throwable th) {
                }
                int length = text.length();
                // Reverses encode(). For 25 chars, 25/10 = 2, so the last 2 chars move back to the
                // front before the whole string is reversed and decoded.
                int splitIndex = length - length / 10;
                String head = text.substring(0, splitIndex);
                String tail = text.substring(splitIndex, length);
                String reversed = String.valueOf(new StringBuffer(tail + head).reverse());
                return new String(Base64.decode(reversed, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-encodes, reverses, then moves the first tenth of the text to the end.
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // NO_WRAP gives Base64 with no line breaks, so the reversal cannot move newlines into the
        // middle of the text.
        byte[] encode = Base64.encode(text.getBytes(), Base64.NO_WRAP);
        text = String.valueOf(new StringBuffer(new String(encode)).reverse());
        // The rotation is done on the reversed text. For lengths under 10, the rotation is 0 and
        // only the reversal applies.
        int splitIndex = text.length() / 10;
        String head = text.substring(0, splitIndex);
        String tail = text.substring(splitIndex, text.length());
        return tail + head;
    }

    /**
     * Null, blank strings, and empty JSON objects, arrays, maps, lists or sets count as empty. Any
     * other type is never empty. An exception also counts as empty.
     */
    public static boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        }
        try {
            if (value instanceof String) {
                String text = value.toString();
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    return true;
                }
                return false;
            } else if (value instanceof JSONObject) {
                if (((JSONObject) value).length() < 1) {
                    return true;
                }
                return false;
            } else if (value instanceof JSONArray) {
                if (((JSONArray) value).length() < 1) {
                    return true;
                }
                return false;
            } else if (value instanceof Map) {
                return ((Map) value).isEmpty();
            } else {
                if (value instanceof List) {
                    return ((List) value).isEmpty();
                }
                if (value instanceof Set) {
                    return ((Set) value).isEmpty();
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Joins lines without their separators. The input stream is always closed. Any failure while
     * reading returns the text "null".
     */
    public static String readStream(InputStream inputStream) {
        StringBuffer stringBuffer = null;
        try {
            String readLine;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            stringBuffer = new StringBuffer();
            do {
                readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuffer.append(readLine);
                    continue;
                }
            } while (readLine != null);
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            stringBuffer = null;
        } finally {
            IOUtils.closeStream(inputStream);
        }
        return String.valueOf(stringBuffer);
    }
}
