package net.jalvovia;

/** The call that Http.with(tag) hands out: sends requests like HttpRequestCall. */
public class HttpCall extends HttpRequestCall {

    public HttpCall(Object tag) {
        super(tag);
    }
}
