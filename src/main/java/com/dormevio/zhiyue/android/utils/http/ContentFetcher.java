package com.dormevio.zhiyue.android.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils2;

import net.jalvovia.ServerResponse;
import net.jalvovia.SignUtils;
import net.jalvovia.SignableRequest;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.request.ServerAddress;
import app.json.JsonParser;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP client of the API service. Each call blocks until the server answers and returns the
 * response text; a failed connection or an error status (4xx, 5xx) throws HttpException.
 *
 * <p>Every request carries the device and app parameters (device id, OS, model, app version,
 * channel, app id), the credentials of {@link SnsAuthHandler} and a "sign" made from all of them
 * with the app key and secret ({@link SignUtils#generateSign}). Requests named get* are GET
 * requests with the parameters in the query; delete is a DELETE; all other calls POST the
 * parameters as a form, or the given text as the body (JSON when it looks like JSON). The trailing
 * boolean some calls take is accepted for their callers and does not change how the request is
 * sent.
 *
 * <p>With the cache enabled, the last answer of each GET address and parameters is kept; when that
 * address cannot be reached later, the kept answer is returned instead of failing.
 */
public class ContentFetcher {
    private static final String TAG = "ContentFetcher";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private static final int CACHE_SIZE = 64;

    private final String appKey;
    private final String appSecret;
    private final String deviceId;
    private final String osVersion;
    private final String osModel;
    private final String appVersion;
    private final String appChannel;
    private final String appId;
    private final String host;
    private final String portalUrl;
    private final boolean devMode;
    private final boolean development;
    private final JsonParser converter;
    private final SnsAuthHandler authHandler;
    private final OkHttpClient client;
    private final Map<String, String> cache = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > CACHE_SIZE;
        }
    };
    private volatile boolean cacheEnabled;

    public ContentFetcher(String appKey, String appSecret, String deviceId, String imei, String iccId,
                          String osVersion, String osModel, String appVersion, String appChannel,
                          JsonParser converter, boolean devMode, boolean development, String appId,
                          String host, String portalUrl) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.osModel = osModel;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.converter = converter;
        this.devMode = devMode;
        this.development = development;
        this.appId = appId;
        this.host = host;
        this.portalUrl = portalUrl;
        this.authHandler = new SnsAuthHandler(appKey, appSecret);
        this.client = ServerAddress.build(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS));
    }

    // ---- credentials and state ----

    /** The credentials every request is signed with. */
    public SignableRequest getSignableRequest() {
        return authHandler;
    }

    /** The signed-in session (user id, token) the requests carry. */
    public SnsAuthHandler getSession() {
        return authHandler;
    }

    public JsonParser getConverter() {
        return converter;
    }

    public String getHost() {
        return host;
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public boolean isDevMode() {
        return devMode || development;
    }

    /** Whether the device has a network connection; true when that cannot be told. */
    public boolean isConnected() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        if (app == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public void removeCache(String url) {
        synchronized (cache) {
            Iterator<String> it = cache.keySet().iterator();
            while (it.hasNext()) {
                if (it.next().startsWith(url + "\n")) {
                    it.remove();
                }
            }
        }
    }

    private static String cacheKey(String url, List<NameValuePair> params) {
        StringBuilder key = new StringBuilder(url).append('\n');
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null && p.getName() != null) {
                    key.append(p.getName()).append('=').append(p.getValue()).append('\n');
                }
            }
        }
        return key.toString();
    }

    public void clearAll() {
        synchronized (cache) {
            cache.clear();
        }
    }

    // ---- GET ----

    public String get(String url, List<NameValuePair> params) throws HttpException {
        return send("GET", url, params, null);
    }

    public String get(String url, List<NameValuePair> params, boolean flag) throws HttpException {
        return get(url, params);
    }

    // ---- POST form ----

    public String post(String url, List<NameValuePair> params) throws HttpException {
        return send("POST", url, params, null);
    }

    public String requestWithFlag(String url, List<NameValuePair> params, boolean flag) throws HttpException {
        return post(url, params);
    }

    /** Posts the parameters and returns the status and text of the answer; null when it could not be sent. */
    public ServerResponse fetchResponse(String url, List<NameValuePair> params, boolean flag) {
        try {
            Response response = client.newCall(buildRequest("POST", url, params, null)).execute();
            try {
                ResponseBody body = response.body();
                return new ServerResponse(response.code(), body == null ? "" : body.string());
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtils2.e(TAG, "fetchResponse " + url, e);
            return null;
        }
    }

    // ---- POST text ----

    public String fetchWithBody(String url, String body, boolean flag) throws HttpException {
        return send("POST", url, null, body == null ? "" : body);
    }

    // ---- DELETE ----

    public String delete(String url, List<NameValuePair> params) throws HttpException {
        return send("DELETE", url, params, null);
    }

    // ---- download ----

    public boolean download(String url, OutputStream output) throws HttpException {
        return download(url, output, null);
    }

    /** Copies the answer of a GET into output (not closed here); false when the server sent nothing. */
    public boolean download(String url, OutputStream output, HttpUtils.Progress listener) throws HttpException {
        if (TextUtils.isEmpty(url) || output == null) {
            return false;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            throw new HttpException("bad url: " + url);
        }
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new HttpException("HTTP " + response.code() + " " + url);
            }
            try (InputStream in = body.byteStream()) {
                return HttpUtils.copy(in, output, body.contentLength(), listener) > 0;
            }
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    // ---- sending ----

    /** The device and app parameters, the credentials and the caller's parameters, signed. */
    public List<NameValuePair> signedParams(List<NameValuePair> params) {
        List<NameValuePair> all = new ArrayList<>();
        addIfSet(all, "deviceId", deviceId);
        addIfSet(all, "os", "android");
        addIfSet(all, "osVersion", osVersion);
        addIfSet(all, "model", osModel);
        addIfSet(all, "version", appVersion);
        addIfSet(all, "channel", appChannel);
        addIfSet(all, "appId", appId);
        all.addAll(authHandler.getParams());
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null && p.getName() != null) {
                    all.add(new BasicNameValuePair(p.getName(), p.getValue() == null ? "" : p.getValue()));
                }
            }
        }
        if (!TextUtils.isEmpty(appKey) && appSecret != null) {
            all.add(new BasicNameValuePair("sign", SignUtils.generateSign(appKey, appSecret, all)));
        }
        return all;
    }

    private static void addIfSet(List<NameValuePair> list, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(new BasicNameValuePair(name, value));
        }
    }

    Request buildRequest(String method, String url, List<NameValuePair> params, String body) {
        List<NameValuePair> all = signedParams(params);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(deviceId)) {
            builder.header(SnsAuthHandler.HEADER_DEVICE_ID, deviceId);
        }
        if (body != null) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (NameValuePair p : all) {
                u.addQueryParameter(p.getName(), p.getValue());
            }
            String trimmed = body.trim();
            MediaType type = trimmed.startsWith("{") || trimmed.startsWith("[") ? JSON : TEXT;
            return builder.url(u.build()).post(RequestBody.create(body, type)).build();
        }
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair p : all) {
                form.add(p.getName(), p.getValue());
            }
            return builder.url(url).post(form.build()).build();
        }
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (NameValuePair p : all) {
            u.addQueryParameter(p.getName(), p.getValue());
        }
        builder.url(u.build());
        return "DELETE".equals(method) ? builder.delete().build() : builder.get().build();
    }

    private String send(String method, String url, List<NameValuePair> params, String body) throws HttpException {
        if (TextUtils.isEmpty(url)) {
            throw new HttpException("no url");
        }
        Request request;
        try {
            request = buildRequest(method, url, params, body);
        } catch (IllegalArgumentException e) {
            throw new HttpException("bad url: " + url);
        }
        boolean cacheable = cacheEnabled && "GET".equals(method);
        String key = cacheable ? cacheKey(url, params) : null;
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code() + " " + url);
            }
            if (cacheable) {
                synchronized (cache) {
                    cache.put(key, text);
                }
            }
            return text;
        } catch (IOException e) {
            if (cacheable) {
                String kept;
                synchronized (cache) {
                    kept = cache.get(key);
                }
                if (kept != null) {
                    return kept;
                }
            }
            LogUtils2.e(TAG, method + " " + url, e);
            throw new HttpException(e.getMessage(), e);
        }
    }
}
