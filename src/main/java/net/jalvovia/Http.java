package net.jalvovia;

/** Entry of the http library: a call grouped under the caller's tag. */
public class Http {

    public static HttpRequestCall with(Object tag) {
        return new HttpRequestCall(tag);
    }
}
