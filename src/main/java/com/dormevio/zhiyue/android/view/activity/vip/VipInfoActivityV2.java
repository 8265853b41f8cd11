package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * The signed-in user's own profile data (nickname, avatar, gender), editable; lifeAccount tells
 * that the user also has a life-service account, linkType where it was opened from.
 */
public class VipInfoActivityV2 extends VipCodeLoginRegestUserInfoActivity {
    static final String EXTRA_LIFE_ACCOUNT = "life_account";
    static final String EXTRA_LINK_TYPE = "link_type";

    static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, VipInfoActivityV2.class);
        intent.putExtra("user", ZhiyueApplication.getInstance().getZhiyueModel().getUser());
        intent.putExtra("need_return", true);
        intent.putExtra("isWxLogin", 0);
        return intent;
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    public static void start(Activity activity, boolean lifeAccount) {
        activity.startActivity(createIntent(activity).putExtra(EXTRA_LIFE_ACCOUNT, lifeAccount));
    }

    public static void start(Activity activity, String linkType) {
        activity.startActivity(createIntent(activity).putExtra(EXTRA_LINK_TYPE, linkType));
    }
}
