package app.api.request;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app at one server: the system property {@code app.server} (for
 * example http://127.0.0.1:8123, the stand-in for the app's servers in stubs/server). When it is
 * set, every request of the app's HTTP clients goes to that server with its own path and query,
 * and the host it was meant for travels in the Host header; the host names in the code stay.
 * When it is not set, requests go to their own hosts, as do requests to the device itself.
 */
public final class ServerAddress implements Interceptor {
    public static final String PROPERTY = "app.server";
    public static final ServerAddress INSTANCE = new ServerAddress();
    /** Addresses on the device itself (a local proxy, a test's server), which keep their own port. */
    static final java.util.Set<String> LOCAL_HOSTS = java.util.Set.of("127.0.0.1", "localhost", "::1");

    /** A client of the builder's settings whose requests follow the setting. */
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.addInterceptor(INSTANCE).build();
    }

    /** A client with OkHttp's defaults whose requests follow the setting. */
    public static OkHttpClient client() {
        return build(new OkHttpClient.Builder());
    }

    /** The server named by the setting, or null. */
    public static HttpUrl server() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = server();
        HttpUrl url = request.url();
        if (server == null || url.host().equals(server.host()) || LOCAL_HOSTS.contains(url.host())) {
            return chain.proceed(request);
        }
        String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        HttpUrl routed = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(routed).header("Host", host).build());
    }
}
