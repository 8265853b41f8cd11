package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;

import app.menu.action.MenuAction;
import app.util.ToastUtils2;

/**
 * The post (投稿) screen opened from a feed; its result comes back to the feed here: a done post
 * is confirmed, a request to post again opens the publishing again.
 */
public class TougaoActivity extends PostArticleActivity {

    public static void onPublishResult(Activity activity, int resultCode, MenuAction menuAction) {
        handleResult(activity, resultCode, menuAction);
    }

    public static void handleResult(Activity activity, int resultCode, MenuAction menuAction) {
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils2.showToast(activity, "投稿成功");
        } else if (resultCode == 1 && menuAction != null) {
            menuAction.openPublish();
        }
    }
}
