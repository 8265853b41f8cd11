package net.jalvovia.callback;

import net.jalvovia.HttpResponse;

import java.io.IOException;

/**
 * Told the answer of a request of the http library, on the main thread. parserResultBean() names
 * the bean the body is parsed into (null: the body is only kept as text).
 */
public class ResponseCallback<T> {

    public void onResponse(HttpResponse<T> response) throws IOException {
    }

    public Class<T> parserResultBean() {
        return null;
    }

    /** The container (List or Map) of parserResultBean items the body holds; null: one bean. */
    public Class parserResultListOrMap() {
        return null;
    }
}
