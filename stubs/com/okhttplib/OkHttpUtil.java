// Stand-in for the in-house OkHttp wrapper "okhttplib" (not served): requests go through OkHttp (served).
package com.okhttplib;

import android.os.Handler;
import android.os.Looper;

import app.api.request.ServerAddress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.callback.BaseCallback;
import net.jalvovia.RequestBuilderFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a GET (params in the query) or a form POST through OkHttp, with the credentials the app's
 * requests carry (RequestBuilderFactory.signer), and hands the HttpInfo to the callback on the main thread; a 2xx body is parsed with Gson into callback.parserResultBean()
 * (a String bean takes the body as it is), or into a List or Map of them when
 * callback.parserResultListOrMap() names that container.
 */
public class OkHttpUtil {
    private static final OkHttpClient CLIENT = ServerAddress.client();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doGetAsync(String url, Map<String, String> params, BaseCallback<?> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : RequestBuilderFactory.signed(params).entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(builder.build()).build(), new HttpInfo(url, params), callback);
    }

    public static void doPostAsync(String url, Map<String, String> params, BaseCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : RequestBuilderFactory.signed(params).entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), new HttpInfo(url, params), callback);
    }

    private static void send(Request request, final HttpInfo info, final BaseCallback<?> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setAnswer(-1, null, e.getMessage(), null);
                deliver(info, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                Object data = null;
                String error = response.isSuccessful() ? null : response.message();
                Class<?> bean = callback == null ? null : callback.parserResultBean();
                Class<?> container = callback == null ? null : callback.parserResultListOrMap();
                if (response.isSuccessful() && bean != null && body != null) {
                    try {
                        Type type = container == null ? bean
                                : Map.class.isAssignableFrom(container) ? TypeToken.getParameterized(container, String.class, bean).getType()
                                : TypeToken.getParameterized(container, bean).getType();
                        data = bean == String.class && container == null ? body : new Gson().fromJson(body, type);
                    } catch (RuntimeException e) {
                        error = e.getMessage();
                    }
                }
                info.setAnswer(response.code(), body, error, data);
                deliver(info, callback);
            }
        });
    }

    private static void deliver(final HttpInfo info, final BaseCallback<?> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            try {
                callback.onResponse(info);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
