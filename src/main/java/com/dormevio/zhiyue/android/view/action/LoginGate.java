package com.dormevio.zhiyue.android.view.action;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.vip.VipPassWordLoginActivity;

/**
 * Lets an action through only for who may take it: actions that need a signed-in user, clips only
 * signed-in users may open, and shares to a network the user has bound.
 */
public class LoginGate {
    /** Clips of role 1 are for signed-in users only. */
    private static final int ROLE_MEMBERS_ONLY = 1;

    /** The answer of checkLogin, with the param it was given. */
    public interface LoginCallback {
        void onLoggedIn(Object param);

        void onNotLoggedIn(Object param);
    }

    /** Asked about an item that needs a signed-in user. */
    public interface LoginGateCallback {
        void onLoginRequired(Object item);

        void onLoggedIn(Object item);
    }

    /** The answer of checkClip; onDenied returns the request code of the sign-in screen to open. */
    public interface ClipCallback {
        void onAllowed(Object clip);

        int onDenied(Object clip);
    }

    /** The answer of shareWithVender, with the network's tag. */
    public interface ShareDispatchListener {
        void onAuthorized(Object vendor);

        void onAuthFailed(Object vendor);
    }

    private static boolean signedIn(ZhiyueModel model) {
        return model != null && model.getUser() != null && !model.isUserAnonymous();
    }

    /**
     * Tells callback whether a signed-in user is there: onLoggedIn when one is or when the app
     * does not require signing in, else onNotLoggedIn. The user is read as type says (the stored
     * copy first); requestCode and loginMode are kept for the callers.
     */
    public static void checkLogin(ZhiyueModel model, ContentProviderTemplateMethod.ExcuteType type, int requestCode,
                                  LoginCallback callback, Object param, boolean loginRequired, int loginMode) {
        if (callback == null) {
            return;
        }
        if (signedIn(model) || !loginRequired) {
            callback.onLoggedIn(param);
        } else {
            callback.onNotLoggedIn(param);
        }
    }

    /**
     * Opens clip for who may see it: a members-only clip needs a signed-in user; others are
     * refused, and the sign-in screen opens for the request code onDenied returns.
     */
    public static void checkClip(ZhiyueModel model, Activity activity, ClipCallback callback, ClipMeta clip,
                                 boolean loginRequired, int loginMode) {
        if (callback == null) {
            return;
        }
        boolean membersOnly = clip != null && clip.getRole() == ROLE_MEMBERS_ONLY;
        if (!membersOnly || signedIn(model)) {
            callback.onAllowed(clip);
        } else {
            int requestCode = callback.onDenied(clip);
            if (activity != null) {
                startForResult(activity, requestCode);
            }
        }
    }

    /**
     * Shares to the network vendorTag when the signed-in user has bound it (onAuthorized),
     * else onAuthFailed. The flags are kept for the callers.
     */
    public static void shareWithVender(ZhiyueModel model, String vendorTag, ContentProviderTemplateMethod.ExcuteType type,
                                       int requestCode, ShareDispatchListener listener, ShareInfo shareInfo,
                                       boolean refresh, boolean allowLocal) {
        if (listener == null) {
            return;
        }
        boolean bound = false;
        Vendors vendors = signedIn(model) ? model.getVendors() : null;
        if (vendors != null) {
            for (Vender vender : vendors) {
                if (vender != null && vendorTag != null && vendorTag.equals(vender.getId()) && vender.isBinded()) {
                    bound = true;
                    break;
                }
            }
        }
        if (bound) {
            listener.onAuthorized(vendorTag);
        } else {
            listener.onAuthFailed(vendorTag);
        }
    }

    /** Opens the sign-in screen (by phone and password) for a result. */
    public static void startForResult(Activity activity, int requestCode) {
        VipPassWordLoginActivity.startForResult(activity, false, requestCode);
    }
}
