package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.task.VendorLoader;

/**
 * Where something needs a signed-in user or a bound social account: the checks (through the
 * model's user and vendors, reloading them when they are not there yet) and the callbacks of
 * their outcomes; and the account (password) login screen opened when the app's login type asks
 * for it.
 */
public class LoginGate {

    /** Opens the account login for requestCode (the app shows no social login there). */
    public static void startForResult(Activity activity, int requestCode) {
        VipPassWordLoginActivity.startForResult(activity, false, requestCode);
    }

    /** Reports whether the user is signed in (not anonymous). */
    public static void checkLogin(ZhiyueModel model, ExcuteType excuteType, int retryTimes,
                                  final LoginCallback callback, Object data, boolean needRefresh,
                                  boolean allowLocal) {
        VendorLoader.checkNotAnonymous(model, excuteType, retryTimes, new VendorLoader.LoginGateCallback() {
            @Override
            public void onLoginRequired(Object value) {
                callback.onNotLoggedIn(value);
            }

            @Override
            public void onLoggedIn(Object value) {
                callback.onLoggedIn(value);
            }
        }, data, needRefresh, allowLocal);
    }

    /**
     * Opens a clip for a signed-in user; for an anonymous one the callback's onDenied gives the
     * request code of the login that is opened instead.
     */
    public static void checkClip(ZhiyueModel model, Activity activity, final ClipCallback callback, Object clip,
                                 boolean needRefresh, boolean allowLocal) {
        VendorLoader.openVipLogin(model, activity, new VendorLoader.AdminGateCallback() {
            @Override
            public int onCheck(Object value) {
                return callback.onDenied(value);
            }

            @Override
            public void onAllowed(Object value) {
                callback.onAllowed(value);
            }
        }, clip, needRefresh, allowLocal);
    }

    /** Shares through a social account: authorized when the account is bound, else not. */
    public static void shareWithVender(ZhiyueModel model, String vendorId, ExcuteType excuteType, int retryTimes,
                                       final ShareDispatchListener listener, Object data, boolean needRefresh,
                                       boolean allowLocal) {
        VendorLoader.checkVendorBind(model, vendorId, excuteType, retryTimes, new VendorLoader.VendorBindCallback() {
            @Override
            public void onBound(Object value) {
                // VendorLoader reports an account that still has to be bound here.
                listener.onAuthFailed(value);
            }

            @Override
            public void onUnbound(Object value) {
                listener.onAuthorized(value);
            }
        }, data, needRefresh, allowLocal);
    }

    /** A step that needs a login: what to do when one is needed, and once the user has one. */
    public interface LoginGateCallback {
        void onLoginRequired(Object param);

        void onLoggedIn(Object param);
    }

    /** The outcome of a login check. */
    public interface LoginCallback {
        void onLoggedIn(Object param);

        void onNotLoggedIn(Object param);
    }

    /** Whether a clip may be opened: onDenied answers the request code of the login to open. */
    public interface ClipCallback {
        void onAllowed(Object param);

        int onDenied(Object param);
    }

    /** The outcome of a share that needs a bound social account. */
    public interface ShareDispatchListener {
        void onAuthorized(Object data);

        void onAuthFailed(Object data);
    }
}
