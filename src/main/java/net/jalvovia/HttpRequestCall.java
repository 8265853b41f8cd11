/*
 * Each call object carries a tag and sends every request through send. send builds a cache key
 * and, depending on the policy, may answer from the shared in-memory CACHE. Otherwise toRequest
 * turns the request into an OkHttp Request, which is enqueued on the shared CLIENT. The answer
 * fills a copy of the request, and deliver posts it to the main thread. The client, handler, cache
 * and Gson are static and shared by every tag. A RequestListener gets onStart before anything else
 * and onFinish after the last delivery.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.applet.httpcache.NetworkCachePolicy;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.request.ServerAddress;
import app.cache.policy.CachePolicyConfig;
import app.net.callback.RequestListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests of the http library through OkHttp, grouped under a tag, and hands each answer to
 * its ResponseCallback on the main thread. A GET carries the parameters in the query, a POST as a
 * form (or the JSON body). Answers of 2xx are kept by url and parameters, so that a cache policy
 * (get/post with a CachePolicyConfig) can answer from them.
 */
public class HttpRequestCall {
    public static final OkHttpClient CLIENT = ServerAddress.client();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The true argument makes this map access-ordered, so a get moves the entry to the end.
     * removeEldestEntry then drops the least recently used entry once a put makes the size 101.
     * The map is not synchronized itself, so every read and write below locks on CACHE.
     */
    public static final Map<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 100;
        }
    };

    public final Object tag;

    public HttpRequestCall(Object tag) {
        this.tag = tag;
    }

    /** Sends with the request's own method; the body is parsed into the callback's bean. */
    public void enqueue(HttpResponse request, ResponseCallback callback) {
        // The method comes from request.post, the body is parsed and there is no cache config, so
        // the policy is onlyRemote.
        send(request, request.post, true, null, callback, null);
    }

    public void execute(HttpResponse request, ResponseCallback callback) {
        enqueue(request, callback);
    }

    /** Like enqueue, but the body is only kept as text, never parsed. */
    public void enqueueRaw(HttpResponse request, ResponseCallback callback) {
        // With parse false, answer stores only the body text and leaves bean unset.
        send(request, request.post, false, null, callback, null);
    }

    public void get(HttpResponse request, ResponseCallback callback) {
        send(request, false, true, null, callback, null);
    }

    public void post(HttpResponse request, ResponseCallback callback) {
        send(request, true, true, null, callback, null);
    }

    /**
     * The config chooses the cache policy and names the parameters left out of the cache key.
     */
    public void get(HttpResponse request, CachePolicyConfig cache, ResponseCallback callback, RequestListener listener) {
        send(request, false, true, cache, callback, listener);
    }

    public void post(HttpResponse request, CachePolicyConfig cache, ResponseCallback callback, RequestListener listener) {
        send(request, true, true, cache, callback, listener);
    }

    /** Key of a cached answer: method, url and the parameters not named in the config's keys. */
    public static String cacheKey(HttpResponse<?> request, boolean post, CachePolicyConfig cache) {
        // Example: url "/list", params {page=2, ts=99} and config keys {ts} give "GET
        // /list&page=2". Requests differing only in ts then share one entry. Parameter order
        // follows the params map's iteration order.
        StringBuilder key = new StringBuilder(post ? "POST " : "GET ").append(request.url);
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (cache == null || !cache.getKeys().contains(param.getKey())) {
                key.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        // A JSON body is appended after '#' so different bodies do not share an entry.
        if (request.jsonBody != null) {
            key.append('#').append(request.jsonBody);
        }
        return key.toString();
    }

    public void send(final HttpResponse<?> request, final boolean post, final boolean parse, CachePolicyConfig cache,
                     final ResponseCallback callback, final RequestListener listener) {
        final String key = cacheKey(request, post, cache);
        // Without a config the cache is not read; a 2xx answer is still stored at the end.
        NetworkCachePolicy policy = cache == null ? NetworkCachePolicy.onlyRemote : cache.cachePolicy;
        if (listener != null) {
            listener.onStart();
        }
        if (policy != NetworkCachePolicy.onlyRemote) {
            String cached;
            synchronized (CACHE) {
                cached = CACHE.get(key);
            }
            // A hit answers from the cache. An onlyCache miss answers with an error. Any other
            // miss falls through to the network.
            if (cached != null || policy == NetworkCachePolicy.onlyCache) {
                HttpResponse answer = copy(request);
                if (cached != null) {
                    // A cached answer always reports code 200.
                    answer(answer, 200, cached, parse, callback);
                } else {
                    answer.status = HttpResponse.STATUS_HTTP_ERROR;
                    answer.errorMessage = "no cached answer";
                }
                // Under cacheAndRemote the callback gets two answers, cached then remote, and the
                // listener is held back here so onFinish runs once, after the remote one.
                deliver(answer, callback, policy == NetworkCachePolicy.cacheAndRemote ? null : listener);
                if (policy != NetworkCachePolicy.cacheAndRemote) {
                    return;
                }
            }
        }
        // A fresh copy, so the remote answer never shares an object with the cached one already
        // posted.
        final HttpResponse answer = copy(request);
        Request httpRequest;
        try {
            // A malformed url makes HttpUrl.get or Request.Builder.url throw
            // IllegalArgumentException, answered here as an HTTP error with no network call.
            httpRequest = toRequest(request, post);
        } catch (IllegalArgumentException e) {
            answer.status = HttpResponse.STATUS_HTTP_ERROR;
            answer.errorMessage = "bad url: " + request.url;
            deliver(answer, callback, listener);
            return;
        }
        // OkHttp runs these callbacks on its own threads, which is why every outcome goes through
        // deliver.
        CLIENT.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // SocketTimeoutException maps to a timeout, UnknownHostException and
                // ConnectException to no network, and any other IOException to an HTTP error.
                answer.status = e instanceof SocketTimeoutException ? HttpResponse.STATUS_TIMEOUT
                        : e instanceof UnknownHostException || e instanceof ConnectException
                        ? HttpResponse.STATUS_NO_NETWORK : HttpResponse.STATUS_HTTP_ERROR;
                answer.errorMessage = e.getMessage();
                deliver(answer, callback, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                // A non-2xx answer keeps its code and body text, is never parsed and is not
                // cached.
                if (!response.isSuccessful()) {
                    answer.code = response.code();
                    answer.body = body;
                    answer.status = HttpResponse.STATUS_HTTP_ERROR;
                    answer.errorMessage = response.message();
                } else {
                    answer(answer, response.code(), body, parse, callback);
                    // Every 2xx body is stored, whatever the parse result, with a null body stored
                    // as "".
                    synchronized (CACHE) {
                        CACHE.put(key, body == null ? "" : body);
                    }
                }
                deliver(answer, callback, listener);
            }
        });
    }

    public Request toRequest(HttpResponse<?> request, boolean post) {
        // Every request carries this call's tag.
        Request.Builder builder = new Request.Builder().tag(tag);
        // A JSON body always makes a POST, whatever the post flag; the params are then not sent,
        // though they still count in the cache key.
        if (request.jsonBody != null) {
            return builder.url(request.url)
                    .post(RequestBody.create(request.jsonBody, MediaType.get("application/json; charset=utf-8")))
                    .build();
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            // Params pass through RequestBuilderFactory.signed before they become form fields.
            for (Map.Entry<String, String> param : RequestBuilderFactory.signed(request.params).entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return builder.url(request.url).post(form.build()).build();
        }
        // addQueryParameter URL-encodes each pair and appends it after any query already in the
        // url.
        HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
        for (Map.Entry<String, String> param : RequestBuilderFactory.signed(request.params).entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(url.build()).get().build();
    }

    /**
     * Reads the beans; a bean whose class hides a field of its superclass under the same name (as
     * JoinLiveRoomBean does LiveRoomBean's status, and reads its own) takes the value in its own field.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Set<String> names = new HashSet<>();
            Set<String> hidden = new HashSet<>();
            // Walks from the bean class up through its superclasses, so a subclass field is seen
            // first. A later field of the same name is marked hidden as "Class#name", e.g.
            // LiveRoomBean#status under JoinLiveRoomBean. Plain Gson rejects a class that declares
            // the same JSON name twice.
            for (Class<?> c = type.getRawType(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !names.add(field.getName())) {
                        hidden.add(c.getName() + "#" + field.getName());
                    }
                }
            }
            // Returning null lets Gson fall back to its usual adapters. Otherwise a separate Gson
            // that skips the hidden fields builds the adapter.
            return hidden.isEmpty() ? null : new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return hidden.contains(f.getDeclaringClass().getName() + "#" + f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create().getAdapter(type);
        }
    }).create();

    /** Fills in a 2xx answer: the body and, when asked and named by the callback, its bean (a List of it for an array). */
    public static void answer(HttpResponse response, int code, String body, boolean parse, ResponseCallback callback) {
        response.code = code;
        response.body = body;
        // Success is set first and overwritten only if parsing fails.
        response.status = HttpResponse.STATUS_SUCCESS;
        // No parse flag, no callback or no bean class from the callback leaves just the body.
        Class<?> type = parse && callback != null ? callback.parserResultBean() : null;
        if (type == null || body == null) {
            return;
        }
        try {
            // A JSON array body becomes a List of the bean.
            response.bean = type == String.class ? body : body.trim().startsWith("[")
                    ? GSON.fromJson(body, TypeToken.getParameterized(List.class, type).getType())
                    : GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            // Gson's parse errors are RuntimeExceptions; code and body stay set alongside the
            // parse error.
            response.status = HttpResponse.STATUS_PARSE_ERROR;
            response.errorMessage = e.getMessage();
        }
    }

    public static HttpResponse copy(HttpResponse<?> request) {
        // The copy carries over the url, params, JSON body and post flag, so each answer is filled
        // in on its own object.
        return new HttpResponse(request.url, request.params, request.jsonBody, request.post);
    }

    public static void deliver(final HttpResponse response, final ResponseCallback callback, final RequestListener listener) {
        // Runs on the main looper, so callbacks and onFinish always run on the main thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (IOException e) {
                    // An IOException from the callback is rethrown unchecked on the main thread;
                    // the finally block still calls onFinish first.
                    throw new IllegalStateException(e);
                } finally {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
    }
}
