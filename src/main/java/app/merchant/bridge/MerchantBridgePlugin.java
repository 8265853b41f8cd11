/*
 * Answers H5 requests by switching on the action string and replying through the given resolver.
 * Most actions reply at once. gotoLogin instead stores the resolver and replies when a LoginEvent
 * reaches onEventMainThread, which needs initialize to have registered the plugin with EventBus
 * first. getCurrentLocation replies from the cached location, or starts a location request whose
 * answer arrives later through LocationResultCallback. An unknown action never calls its resolver.
 */
package app.merchant.bridge;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.danmaku.ActivityStack;
import app.event.LoginEvent;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import app.session.AppHolder;
import app.util.AmapLocator;

import io.rong.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供 H5 调用的客户端能力：定位、登录、用户信息、包名和公共请求参数
 */
public final class MerchantBridgePlugin extends ZapRouteHandler {

    /**
     * Holds at most one waiting login request. A second gotoLogin before any LoginEvent replaces
     * it, so the earlier resolver is never answered.
     */
    public ResultCallback2 pendingResolver;

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) throws JSONException {
        switch (action) {
            case "gotoLogin":
                //保存回调，收到登录事件后在 onEventMainThread 中返回结果
                pendingResolver = resolver;
                VipLoginActivity.start(AppHolder.application);
                break;

            case "getLoginStatus":
                resolver.onResult(new JSONObject().put("loginStatus",
                        ZhiyueApplication.getInstance().getZhiyueModel().getUser() == null ||
                                !ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous()));
                break;


            // userId is null only for an anonymous user, and userName and userPhone are null when
            // there is no user. JSONObject.put with a null value removes the key, so those keys
            // are left out of the reply rather than sent as null.
            case "getUserInfo":
                resolver.onResult(new JSONObject()
                        .put("userId", ZhiyueApplication.getInstance().getZhiyueModel().getUser() != null
                                && ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous() ? null
                                : ZhiyueApplication.getInstance().getZhiyueModel().getUserId())
                        .put("userName", ZhiyueApplication.getInstance().getZhiyueModel().getUser() == null
                                ? null
                                : ZhiyueApplication.getInstance().getZhiyueModel().getUser().getName())
                        .put("userPhone", ZhiyueApplication.getInstance().getZhiyueModel().getUser() == null
                                ? null
                                : ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone()
                        )
                );
                break;


            case "openConversation":
                JSONObject obj = (JSONObject) params;
                String userId = obj.optString("userId");
                String userName = obj.optString("userName");
                break;

            case "getCurrentLocation":
                // With no cached location, the reply comes asynchronously after the locator
                // started from the current activity reports back.
                if (ZhiyueApplication.currentLocation == null) {
                    AmapLocator instance = AmapLocator.getInstance();
                    instance.setCallback(new LocationResultCallback(resolver));
                    instance.startLocation(ActivityStack.getInstance().getCurrentActivity());
                } else {
                    resolver.onResult(new JSONObject().put("longitude", ZhiyueApplication.currentLocation == null ? 0
                            : ZhiyueApplication.currentLocation.getLongitude())
                            .put("latitude", ZhiyueApplication.currentLocation == null ? 0
                                    : ZhiyueApplication.currentLocation.getLatitude()));
                }
                break;

            case "getAppPkg":
                resolver.onResult(new JSONObject().put("pkg", ZhiyueApplication.getInstance().getPackageName()));
                break;

            // Returns the same clear values as buildPublicParams, without device_finger and reqid.
            case "getRequestPublicParameters":
                NetworkUtil.NetworkHelper helper = NetworkUtil.NetworkHelper;
                Application application = AppHolder.application;
                resolver.onResult(new JSONObject()
                        .put("appid", "merchant-c")
                        .put("cv", ZhiyueApplication.getInstance().getAppContext().getAppInfo().getVersionName())
                        .put("version", "000200")
                        .put("distribution", "official")
                        .put("net", helper.getNetworkTypeName(application))
                        .put("platform", "1")
                        .put("pkg", ZhiyueApplication.getInstance().getPackageName())
                );
                break;

            default:
                break;
        }

    }

    @Override
    public void initialize() {
        // The guard makes repeated initialize calls register only once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The parameter is Object, so every posted event arrives here, but only LoginEvent triggers
     * any action.
     */
    public void onEventMainThread(Object eventType) throws JSONException {
        if (eventType == null) {
            return;
        }
        if (eventType instanceof LoginEvent) {
            //处理登录事件
            if (pendingResolver != null) {
                pendingResolver.onResult(new JSONObject().put("loginResult", true));
            }
            // The resolver is cleared after replying, so a later LoginEvent does not answer the
            // same request twice.
            pendingResolver = null;
        }
    }


    /**
     * Keeps the resolver of one getCurrentLocation call. A null location is reported as longitude
     * and latitude 0.
     */
    private static final class LocationResultCallback implements AmapLocator.LocationCallback {

        private final ResultCallback2 resolver;

        public LocationResultCallback(ResultCallback2 resolver) {
            this.resolver = resolver;
        }

        @Override
        public final void onLocationChanged(AMapLocation location) {
            try {
                this.resolver.onResult(new JSONObject()
                        .put("longitude", location == null ? 0 : location.getLongitude())
                        .put("latitude", location == null ? 0 : location.getLatitude()));
            } catch (JSONException e) {
                // The overriding method declares no checked exceptions, so a JSONException is
                // rethrown as an unchecked one.
                throw new RuntimeException(e);
            }
        }

    }

}
