package net.jalvovia;

/** Builders of requests for Http.with(tag).get/post/enqueue. */
public class HttpRequest {

    public static Builder defaultBuilder() {
        return new Builder(false);
    }

    /** @param post true: the parameters go as a form POST. */
    public static Builder builder(boolean post) {
        return new Builder(post);
    }

    public static class Builder extends HttpResponse.RequestBuilder {
        public Builder(boolean post) {
            super(post);
        }
    }
}
