package net.jalvovia;

/** Hands out calls grouped under a tag and request builders of the http library. */
public class RequestBuilderFactory {

    public static HttpRequestCall create(Object tag) {
        return new HttpRequestCall(tag);
    }

    public static HttpRequestCall forTag(Object tag) {
        return new HttpRequestCall(tag);
    }

    public static HttpRequestCall from(Object tag) {
        return new HttpRequestCall(tag);
    }

    public static HttpRequestCall with(Object tag) {
        return new HttpRequestCall(tag);
    }

    /** A call grouped under the name of the client that asked for it. */
    public static HttpRequestCall newCall(String clientName) {
        return new HttpRequestCall(clientName);
    }

    public static HttpResponse.RequestBuilder newBuilder() {
        return HttpResponse.newBuilder();
    }

    public static HttpResponse.RequestBuilder createBuilder(boolean post) {
        return HttpResponse.newBuilder(post);
    }
}
