/*
 * Opens the phone dialer for a number after requesting the CALL_PHONE permission from the given
 * activity. It is posted to the UI thread by PhoneCallModule; on denial it shows a toast asking
 * the user to enable the permission in settings.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.wellatro.utils.ToastUtil;

import java.util.List;

import app.session.AppHolder;

import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

/**
 * 拨打电话的任务
 */
public final class DialRunnable implements Runnable {
    public final Activity activity;
    public final String phoneNumber;

    @Override
    public final void run() {
        Activity current = this.activity;
        // The permission request works only with a FragmentActivity; for any other activity the
        // run does nothing, with no toast.
        if (current instanceof FragmentActivity) {
            PermissionRequest permissionRequest = PermissionRequest.with(current);
            permissionRequest.permission("android.permission.CALL_PHONE");
            permissionRequest.request(new PermissionCallback() {

                @Override
                public void hasPermission(List<String> list, boolean all) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call; a number "123" becomes the URI "tel:123".
                        intent.setAction("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:" + DialRunnable.this.phoneNumber));
                        // Failures here, such as no app handling the dial intent, are swallowed,
                        // so the user sees nothing.
                        DialRunnable.this.activity.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    ToastUtil.showToast(AppHolder.application, "请在设置中打开拨打电话权限");
                }
            });
        }
    }

    public DialRunnable(Activity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }
}
