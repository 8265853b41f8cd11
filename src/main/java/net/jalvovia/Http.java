package net.jalvovia;

/** Entry of the http library: a call grouped under the caller's tag. */
public class Http {

    public static HttpCall with(Object tag) {
        return new HttpCall(tag);
    }
}
