package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;

import app.userhome.WebPageLauncher;
import app.util.ToastUtils2;

/**
 * Shares to a social network whose account must be bound first: bindVendor opens the network's
 * binding page for a result; when it comes back bound, the share screen (ShareActivity) opens
 * with the share for a result of its own, which ends with a toast.
 */
public class ShareAction {
    /** The vendor whose binding page is open; the share goes to it once bound. */
    private static String pendingVendor;

    /** A share asked for from a list item, with the channel (vendor id) or mode chosen. */
    public interface ShareCallback {
        void onShare(ShareInfo info, String mode);
    }

    /** What a share item does when tapped. */
    public interface ClickCallback {
        void onClick();
    }

    /** One entry of a share panel: label, icon and action. */
    public static class ShareItem {
        private final String label;
        private final int icon;
        private final ClickCallback callback;

        public ShareItem(String label, int icon, ClickCallback callback) {
            this.label = label;
            this.icon = icon;
            this.callback = callback;
        }

        public String getLabel() {
            return label;
        }

        public int getIcon() {
            return icon;
        }

        public ClickCallback getCallback() {
            return callback;
        }
    }

    /**
     * Opens the binding page of vendorId for bindRequestCode; shareMode travels with it.
     * Without a known vendor nothing opens.
     */
    public static void bindVendor(Activity activity, String vendorId, int shareMode, int bindRequestCode,
                                  int shareRequestCode) {
        Vendors vendors = ZhiyueApplication.getInstance().getZhiyueModel().getVendors();
        Vender vender = vendors == null ? null : vendors.getVendor(vendorId);
        if (vender == null) {
            return;
        }
        pendingVendor = vendorId;
        WebPageLauncher.startForResult(activity, "绑定" + vender.getName(), vender.getUrl(), bindRequestCode,
                vender.needCookie());
    }

    public static void doShare(Activity activity, String vendorId, int bindRequestCode, int shareRequestCode,
                               int doneRequestCode) {
        bindVendor(activity, vendorId, 0, bindRequestCode, shareRequestCode);
    }

    public static void share(Activity activity, String vendorId, int bindRequestCode, int shareRequestCode,
                             int doneRequestCode) {
        bindVendor(activity, vendorId, 0, bindRequestCode, shareRequestCode);
    }

    /**
     * Follows a result of the steps above: a binding page that came back OK opens the share
     * screen for shareRequestCode; the share screen's result shows whether it was shared.
     * Other request codes are not this action's and are left alone.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            ShareInfo shareInfo, int bindRequestCode, int shareRequestCode,
                                            int doneRequestCode) {
        if (shareInfo == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == bindRequestCode) {
            ShareActivity.startForResult(activity, pendingVendor, shareInfo.getArticleId(), shareInfo.getItemId(),
                    shareInfo.getShareType(), shareInfo.getShareText(), shareInfo.getExtra(),
                    shareInfo.getImages(), shareInfo.getImageUrl(), shareRequestCode, shareInfo.getAreaId());
        } else if (requestCode == shareRequestCode || requestCode == doneRequestCode) {
            ToastUtils2.showToast(activity, "分享成功");
        }
    }

    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity,
                                    ShareInfo shareInfo, int bindRequestCode, int shareRequestCode,
                                    int doneRequestCode) {
        handleActivityResult(requestCode, resultCode, data, activity, shareInfo, bindRequestCode, shareRequestCode,
                doneRequestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                        ShareInfo shareInfo, int bindRequestCode, int shareRequestCode,
                                        int doneRequestCode) {
        handleActivityResult(requestCode, resultCode, data, activity, shareInfo, bindRequestCode, shareRequestCode,
                doneRequestCode);
    }

    public static void onShareResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     ShareInfo shareInfo, int bindRequestCode, int shareRequestCode,
                                     int doneRequestCode) {
        handleActivityResult(requestCode, resultCode, data, activity, shareInfo, bindRequestCode, shareRequestCode,
                doneRequestCode);
    }
}
