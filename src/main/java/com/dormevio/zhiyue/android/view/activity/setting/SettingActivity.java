/*
 * Builds the settings screen as a column of buttons. There are buttons for clearing the picture
 * cache and for opening the agreement and privacy pages in SimpleBorwser. For a signed-in,
 * non-anonymous user it adds password change and logout, and logout is confirmed in a dialog
 * first. A successful logout ends the screen with result code 2.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.vip.VipChangePasswordActivity;

import app.task.LogoutTask;
import app.util.ToastUtils2;

/**
 * The app's settings: clearing the picture cache, the account (password, logging out), and the
 * user agreement and privacy policy. Logging out ends the screen with result 2.
 */
public class SettingActivity extends ContentScreenActivity {

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("设置");
        LinearLayout column = setColumnContent();
        // Glide's clearDiskCache must not run on the main thread, so it runs in the background.
        // The memory cache is cleared in the callback, on the main thread.
        addButton(column, "清除缓存", v -> runInBackground(() -> {
            Glide.get(this).clearDiskCache();
            return Boolean.TRUE;
        }, (error, done) -> {
            // The memory cache is cleared even when clearing the disk cache failed.
            Glide.get(this).clearMemory();
            ToastUtils2.showToast(this, error == null ? "缓存已清除" : "清除失败");
        }));
        addButton(column, "用户协议", v -> SimpleBorwser.startBrowser(this, "用户协议",
                ZhiyueApplication.getInstance().getUserAgreementUrl()));
        addButton(column, "隐私政策", v -> SimpleBorwser.startBrowser(this, "隐私政策",
                ZhiyueApplication.getInstance().getPrivacyPolicyUrl()));
        // The account buttons are added only when there is a user and that user is not anonymous.
        if (zhiyueModel.getUser() != null && !zhiyueModel.isUserAnonymous()) {
            addButton(column, "修改密码", v -> startActivity(new android.content.Intent(this,
                    VipChangePasswordActivity.class)));
            // Logout starts only after the user confirms; "取消" just closes the dialog.
            addButton(column, "退出登录", v -> new AlertDialog.Builder(this)
                    .setMessage("确定退出登录吗？")
                    .setPositiveButton("退出", (dialog, which) -> logout())
                    .setNegativeButton("取消", null)
                    .show());
        }
    }

    private void logout() {
        LogoutTask task = new LogoutTask(this);
        // On an error the screen stays open and shows it.
        task.setCallback((appStartup, error) -> {
            if (error != null) {
                ToastUtils2.showError(this, error);
            } else {
                // Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
                // can tell a logout apart.
                setResult(2);
                finish();
            }
        });
        task.execute();
    }
}
