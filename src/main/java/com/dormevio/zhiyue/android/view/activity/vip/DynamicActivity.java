package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * The signed-in user's own posts ("我的动态"): the posts page of a user, opened for oneself.
 */
public class DynamicActivity extends OtherProfilePostsActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DynamicActivity.class);
        intent.putExtra("userId", ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        intent.putExtra("enterFlag", 1);
        activity.startActivity(intent);
    }
}
