package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.StringUtils;

/**
 * Tells the user, the first time they do an operation (post, share ...), that it earned them
 * points. Each operation is announced once per user; later ones show nothing (getDialog() is
 * then null).
 */
public class FirstOperationScoreDialog {
    static final String PREFS = "first_operation_score";

    /** The operations that earn points the first time. */
    public enum OperationType {
        POST("发帖"),
        SHARE_ARTICLE("分享文章"),
        SHARE_APP("分享应用"),
        SHARE_COUPON("分享优惠券"),
        SHARE_SHOP("分享店铺"),
        SHARE_GRAB("分享活动"),
        SHARE_USER("分享主页");

        final String label;

        OperationType(String label) {
            this.label = label;
        }
    }

    final Activity activity;
    final OperationType type;
    final DialogInterface.OnDismissListener dismissListener;
    private Dialog dialog;

    public FirstOperationScoreDialog(Activity activity, OperationType type, DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        this.type = type;
        this.dismissListener = listener;
    }

    /** Shows the dialog (title and message, or the defaults) unless it was shown before. */
    public void show(String title, String message) {
        if (type == null || activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = ZhiyueApplication.getInstance().getZhiyueModel().getUserId() + "_" + type.name();
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(StringUtils.hasText(title) ? title : "恭喜获得积分")
                .setMessage(StringUtils.hasText(message) ? message : "首次" + type.label + "成功，积分奖励已到账")
                .setPositiveButton("知道了", null)
                .create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    /** The dialog shown, or null when nothing was shown. */
    public Dialog getDialog() {
        return dialog;
    }
}
