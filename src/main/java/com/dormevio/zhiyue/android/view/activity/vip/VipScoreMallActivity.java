/*
 * Reads the user from the model once, while the screen is built, and adds score, level and, when
 * known, the last sign-in date as rows of text. The sign-in button is added in every case,
 * including when only the login prompt shows.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

/**
 * The user's points (积分): the points owned and the level, with the daily sign-in that earns
 * more.
 */
public class VipScoreMallActivity extends ContentScreenActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipScoreMallActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的积分");
        LinearLayout column = setColumnContent();
        User user = zhiyueModel.getUser();
        // A missing user or a missing score object both lead to the login prompt alone. Without
        // this check the score getters would be called on null.
        if (user == null || user.getScore() == null) {
            addText(column, "登录后可查看积分");
        } else {
            addText(column, "当前积分：" + user.getScore().getScore());
            addText(column, "等级：Lv" + user.getLevel());
            if (user.getScore().getLastSignedDate() != null) {
                addText(column, "上次签到：" + user.getScore().getLastSignedDate());
            }
        }
        // false means the sign-in screen does not sign in by itself; 0 is the source.
        addButton(column, "去签到", v -> VipSignInActivity.start(this, false, 0));
    }
}
