/*
 * Builds one text row and a button. It loads the current sign-in info in the background to fill
 * the row. The button calls userSign; on success it pushes the new score to the user manager and
 * shows the result. Both runInBackground callbacks get the error first and the value second, and
 * both paths end in show.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Daily sign-in (签到): what the last sign-in earned and the user's points; "签到" signs in for
 * today. autoSign signs in as soon as the screen opens.
 */
public class VipSignInActivity extends ContentScreenActivity {
    static final String EXTRA_AUTO_SIGN = "auto_sign";
    static final String EXTRA_SOURCE = "source";

    private TextView stateView;

    public static void start(Activity activity, boolean autoSign, int source) {
        Intent intent = new Intent(activity, VipSignInActivity.class);
        intent.putExtra(EXTRA_AUTO_SIGN, autoSign);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("签到");
        LinearLayout column = setColumnContent();
        stateView = addText(column, "");
        Button sign = addButton(column, "签到", v -> signIn());
        // The error is not checked here; show handles a null info by printing the failure text.
        runInBackground(() -> zhiyueModel.api.userSignInfo(), (error, info) -> show(info));
        // Checking savedInstanceState means the automatic sign-in runs only on first creation, not
        // again when the activity is recreated.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_AUTO_SIGN, false)) {
            // performClick runs the same signIn listener that a user tap would.
            sign.performClick();
        }
    }

    private void signIn() {
        runInBackground(() -> zhiyueModel.api.userSign(true, "", ""), (error, result) -> {
            // Success needs no error, a result, and code 0. Otherwise the toast uses the server's
            // message when it has text, and a generic failure text when not.
            if (error == null && result != null && result.getCode() == 0) {
                ToastUtils2.showToast(this, "签到成功，获得" + result.getSignScore() + "积分");
                // Keeps the stored user's score in step with the server, so screens that read the
                // user see the new points.
                zhiyueModel.getUserManager().updateUserScore(result.getUserScore());
                show(result);
            } else {
                ToastUtils2.showToast(this, result != null && StringUtils.hasText(result.getMessage())
                        ? result.getMessage() : "签到失败，请稍后再试");
            }
        });
    }

    private void show(VoUserSign sign) {
        if (sign == null) {
            stateView.setText("签到信息加载失败");
            return;
        }
        stateView.setText("签到积分：" + sign.getSignScore() + "    经验：" + sign.getSignExpr());
    }
}
