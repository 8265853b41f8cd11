/*
 * Builds a request signature: parameters with text values become name=value strings, which are
 * sorted, joined and hashed together with the key, current time and secret.
 */
package net.jalvovia;

import app.util.HashUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class SignUtils {
    /**
     * Null params give an empty list; pairs whose value fails StringUtils.hasText are dropped.
     */
    public static List<String> toParamStrings(List<NameValuePair> params) {
        if (params != null) {
            ArrayList<String> strings = new ArrayList<String>(params.size());
            for (NameValuePair pair : params)
                if (StringUtils.hasText(pair.getValue()))
                    strings.add(toParamString(pair));
            return strings;
        } else {
            return new ArrayList<String>(0);
        }
    }

    public static String toParamString(NameValuePair nameValuePair) {
        return nameValuePair.getName() + "=" + nameValuePair.getValue();
    }

    public static String generateSign(final String apiKey, final String secret, final List<NameValuePair> params) {
        final List<String> strings = toParamStrings(params);
        // Sorting makes the signature independent of parameter order; whole "name=value" strings
        // are compared, e.g. "a=2" before "b=1".
        Collections.sort(strings);
        final String paramString = StringUtils.join(strings, "");

        // Whole seconds; the value goes into the hash and, after '_', into the result, as
        // "<hash>_<seconds>".
        final long ts = System.currentTimeMillis() / 1000L;
        String sign = HashUtils.hash(apiKey + paramString + ts + secret);
        return sign + '_' + ts;
    }
}
