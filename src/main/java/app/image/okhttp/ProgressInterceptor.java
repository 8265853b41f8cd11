package app.image.okhttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import t.b0;
import t.d0;
import t.e0;
import t.x_2;

public class ProgressInterceptor implements x_2 {

    /**
     * Listeners are keyed by the exact URL string. Registering the same URL again replaces the
     * earlier listener. Entries stay until clearListeners().
     */
    public final static Map<String, ProgressListener> listeners = new HashMap<>();

    public static void registerListener(String url, ProgressListener listener){
        listeners.put(url, listener);
    }

    public static void clearListeners(){
        listeners.clear();
    }

    @Override
    public d0 intercept(x_2.a chain) throws IOException {
        b0 request = chain.request();
        d0 originalResponse = chain.a(request);
        String url = request.l().toString();
        e0 responseBody = originalResponse.a();
        d0.a responseBuilder = originalResponse.d0();
        // The body's listener is looked up here, so a listener must be registered before the
        // response arrives.
        responseBuilder.b(new ProgressResponseBody(url, responseBody));
        return responseBuilder.c();
    }
}
