package net.jalvovia;

/** Hands out calls grouped under a tag and request builders of the http library. */
public class RequestBuilderFactory {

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
