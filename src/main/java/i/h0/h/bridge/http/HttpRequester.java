/*
 * Singleton that sends bridge requests through a Retrofit HttpService obtained from ServiceFactory
 * on each call. Each method reads the current time, builds the public query map from it and the
 * private map from the caller's fields, applies the default schedulers, then subscribes the
 * matching subscriber. The encrypted and plain variants differ in whether the timestamp reaches
 * the private map and in the subscriber type; GET sends both maps as query strings, while POST
 * sends the private map as a JSON body.
 */
package i.h0.h.bridge.http;

import app.lib.common.core.bridge.http.callback.ApiCallback;
import app.route.ResultCallback2;

import com.wellatro.bcommon.http.HttpParamsUtils;
import com.wellatro.bcommon.http.TransformUtil;
import com.wellatro.http.ServiceFactory;

import java.util.HashMap;

public final class HttpRequester {

    /**
     * Shared instance; the class has no other fields, so its methods keep no state between calls.
     */
    public static final HttpRequester INSTANCE = new HttpRequester();

    public final void getEncrypted(ApiCallback apiCallback, HashMap<String, String> requestParams, String url, ResultCallback2 resolver, boolean shouldShowFailureToast) {
        // The time is read once and passed to both map builders, so both maps see the same value.
        long requestTime = System.currentTimeMillis();
        HashMap<String, String> publicParams = HttpParamsUtils.Companion.getPublicParamsMap(requestTime);
        HashMap<String, String> privateParams = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, requestTime);

        // subscribe starts the request; the result arrives later on whatever threads
        // defaultSchedulers sets.
        ServiceFactory.getInstance().createService(HttpService.class)
                .get(url, publicParams, privateParams)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new GetEncryptedSubscriber(apiCallback, resolver, shouldShowFailureToast, shouldShowFailureToast));
    }

    /**
     * Same steps as getEncrypted, but postJson places the private map in the request body.
     */
    public final void postEncrypted(ApiCallback apiCallback, HashMap<String, String> requestParams, String url, ResultCallback2 resolver, boolean shouldShowFailureToast) {
        long requestTime = System.currentTimeMillis();
        HashMap<String, String> publicParams = HttpParamsUtils.Companion.getPublicParamsMap(requestTime);
        HashMap<String, String> privateParams = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams, requestTime);

        ServiceFactory.getInstance().createService(HttpService.class)
                .postJson(url, publicParams, privateParams)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new PostEncryptedSubscriber(apiCallback, resolver, shouldShowFailureToast, shouldShowFailureToast));
    }

    public final void getPlain(ApiCallback apiCallback, HashMap<String, String> requestParams, String url, ResultCallback2 resolver, boolean shouldShowFailureToast) {
        long requestTime = System.currentTimeMillis();
        HashMap<String, String> publicParams = HttpParamsUtils.Companion.getPublicParamsMap(requestTime);
        // The plain variants build the private map without the timestamp.
        HashMap<String, String> privateParams = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams);

        ServiceFactory.getInstance().createService(HttpService.class)
                .get(url, publicParams, privateParams)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new GetPlainSubscriber(apiCallback, resolver, shouldShowFailureToast, shouldShowFailureToast));
    }

    public final void postPlain(ApiCallback apiCallback, HashMap<String, String> requestParams, String url, ResultCallback2 resolver, boolean shouldShowFailureToast) {
        long requestTime = System.currentTimeMillis();
        HashMap<String, String> publicParams = HttpParamsUtils.Companion.getPublicParamsMap(requestTime);
        HashMap<String, String> privateParams = HttpParamsUtils.Companion.getPrivateParamsMap(requestParams);

        ServiceFactory.getInstance().createService(HttpService.class)
                .postJson(url, publicParams, privateParams)
                .compose(TransformUtil.Companion.defaultSchedulers())
                .subscribe(new PostPlainSubscriber(apiCallback, resolver, shouldShowFailureToast, shouldShowFailureToast));
    }
}
