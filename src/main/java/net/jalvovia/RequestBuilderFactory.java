package net.jalvovia;

import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out calls grouped under a tag and request builders of the http library. */
public class RequestBuilderFactory {
    /** The credentials (app key, signed-in user, token) the library's requests carry; the app's API client sets it. */
    public static SignableRequest signer;

    /** The signer's parameters, then the request's own (which take their place on a clash). */
    public static Map<String, String> signed(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (signer != null) {
            all.putAll(signer.getMap());
        }
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    public static HttpRequestCall create(Object tag) {
        return new HttpRequestCall(tag);
    }

    public static HttpResponse.RequestBuilder newBuilder() {
        return HttpResponse.newBuilder();
    }

    public static HttpResponse.RequestBuilder createBuilder(boolean post) {
        return HttpResponse.newBuilder(post);
    }
}
