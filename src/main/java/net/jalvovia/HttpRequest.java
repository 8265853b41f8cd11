package net.jalvovia;

/** Builders of requests for Http.with(tag).get/post/enqueue. */
public class HttpRequest {

    public static HttpResponse.RequestBuilder defaultBuilder() {
        return new HttpResponse.RequestBuilder(false);
    }

    /** @param post true: the parameters go as a form POST. */
    public static HttpResponse.RequestBuilder builder(boolean post) {
        return new HttpResponse.RequestBuilder(post);
    }
}
