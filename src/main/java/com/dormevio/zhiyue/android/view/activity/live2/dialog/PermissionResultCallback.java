/*
 * Handles the result of one permission request made from LivePermissionDialog. On a grant it marks
 * the matching row. Once every entry of the dialog's permissions is held, it reports onAllGranted
 * and dismisses. On a denial it shows a toast; if the system will not ask again, it also opens the
 * app's permission settings and dismisses.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.Manifest;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class PermissionResultCallback implements OnPermission {
    final LivePermissionDialog dialog;

    PermissionResultCallback(LivePermissionDialog dialog) {
        this.dialog = dialog;
    }

    public void hasPermission(List<String> granted, boolean all) {
        // Only the first granted entry is read, which matches the single permission each request
        // asks for. Example: in video mode with the mic already held, granting CAMERA marks the
        // camera row, and the check below then passes.
        if (Manifest.permission.CAMERA.equals(granted.get(0))) {
            this.dialog.cameraPermissionView.setAuthorized();
        } else if (Manifest.permission.RECORD_AUDIO.equals(granted.get(0))) {
            this.dialog.micPermissionView.setAuthorized();
        }

        if (XXPermissions.isHasPermission(this.dialog.mContext, this.dialog.permissions)) {
            LogUtils2.d(LivePermissionDialog.TAG, "all permissions has granted.");
            if (this.dialog.callback != null) {
                this.dialog.callback.onAllGranted(this.dialog.permissions, this.dialog.extra);
            }

            this.dialog.dismiss();
        }
    }

    public void noPermission(List<String> denied, boolean never) {
        LogUtils2.d(LivePermissionDialog.TAG, denied.get(0) + " has not granted!");
        // Without never, the dialog stays open so the row can be tapped again.
        if (never) {
            ToastUtils.s(this.dialog.mContext, "请到设置中开启");
            XXPermissions.gotoPermissionSettings(this.dialog.mContext, true);
            this.dialog.dismiss();
        } else {
            ToastUtils.s(this.dialog.mContext, "权限被拒绝");
        }
    }
}
