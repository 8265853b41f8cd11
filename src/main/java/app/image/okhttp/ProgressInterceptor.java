/*
 * An OkHttp interceptor that wraps each response body in a ProgressResponseBody keyed by the
 * request URL string, so that a listener registered for that exact URL receives download
 * percentages. The listener map is static and shared by every interceptor instance.
 */
package app.image.okhttp;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

public class ProgressInterceptor implements Interceptor {

    /**
     * Keys have to equal request.url().toString() exactly, and a listener has to be registered
     * before the response arrives, because it is looked up when the wrapper is built.
     */
    public final static Map<String, ProgressListener> listeners = Collections.synchronizedMap(new HashMap<String, ProgressListener>());

    public static void registerListener(String url, ProgressListener listener){
        listeners.put(url, listener);
    }

    public static void clearListeners(){
        listeners.clear();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request proceeds first, so only reading of the body is measured.
        Response originalResponse = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody responseBody = originalResponse.body();
        Response.Builder responseBuilder = originalResponse.newBuilder();
        responseBuilder.body(new ProgressResponseBody(url, responseBody));
        return responseBuilder.build();
    }
}
