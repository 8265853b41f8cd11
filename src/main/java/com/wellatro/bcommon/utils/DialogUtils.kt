/*
 * Shows DialogBuilder message dialogs with a close icon and a right warning button whose click
 * runs an action and then dismisses the dialog.
 */
package com.wellatro.bcommon.utils

import android.app.Activity
import app.common.ui.dialog.DialogBuilder

object DialogUtils {
    fun showConfirmDialog(activity: Activity, remindMsg: String) {

        // 点击时关闭的是 dialog 当时引用的对话框（即下面构建出的那个）
        var dialog = DialogBuilder.MessageDialog(activity)
        dialog =
            DialogBuilder().setLeftNormalShow(true, remindMsg).setRightWarnShow(true) {
                // Confirming finishes the host activity first, then dismisses the dialog.
                activity.finish();
                dialog.dismiss()
            }.setShowCloseIcon(true).build(activity)
        dialog?.show();

    }


    fun showPermissionDialog(activity: Activity, permission: String) {

        // Declared null first so the click lambda can refer to it; build assigns it before any
        // click can happen.
        var dialog: DialogBuilder.MessageDialog? = null
        dialog = DialogBuilder().setMessageShow(true, "$permission" + "权限，请到 “应用信息 -> 权限” 中授予！").setRightWarnShow(true) {
            SystemSettingUtils.openAppSettingDetail(activity)
            dialog?.dismiss()
        }.setShowCloseIcon(true).build(activity)
        dialog?.show();

    }

}
